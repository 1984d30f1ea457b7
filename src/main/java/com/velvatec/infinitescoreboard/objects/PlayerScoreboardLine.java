package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.display.attribute.ConfigAttribute;
import com.velvatec.infinitescoreboard.enums.LineType;

import java.util.List;
import java.util.Random;

import org.bukkit.entity.Player;

/**
 * One scoreboard row cycling through its display lines; it tracks its team color, last sent score
 * and update counter.
 */
public class PlayerScoreboardLine {
    
    private static Random randomInstance = new Random();
	
	public PlayerScoreboardLine(Player player, int update, ConfigAttribute score, boolean random, List<PlayerScoreboardDisplayLine> lines) {
	    this.player = player;
		
		this.update = update;
		this.score = score;
		this.random = random;
		
		this.displayLines = lines;
		
		// -1 means no team color yet; PlayerScoreboard assigns one on first use.
		this.teamColor = -1;
		
		// MIN_VALUE makes the first hasScoreChanged report a change, unless the score itself is
		// MIN_VALUE.
		this.currentScore = Integer.MIN_VALUE;
    }

    private final Player player;
    private final int update;
	private final ConfigAttribute score;
	private final boolean random;
	
	private int currentScore;
	private int currentLine;
	private int currentUpdate;

	
	private List<PlayerScoreboardDisplayLine> displayLines;
	private boolean goNext = false;
	
	private int teamColor;
	
	/**
	 * Whether or not this line should be updated. Unless the current display line overrides the update, this method
	 * increments the internal {@link PlayerScoreboardLine#currentUpdate} counter and returns true once it reaches
	 * {@link PlayerScoreboardLine#update}. For display lines that override the update but not the stay, this also hints
	 * that the next {@link PlayerScoreboardLine#update(boolean)} call will fetch the next display line.
	 *
	 * @return whether or not this line should be updated
	 */
	public boolean shouldUpdate(){
		if(displayLines.size() <= currentLine) return false;
		PlayerScoreboardDisplayLine line = displayLines.get(currentLine);
		LineType type = line.getType();
		// Overriding update only: this line's counter sets the pace, and each tick moves to the
		// next display line.
		if(type.shouldOverrideUpdate() && !type.shouldOverrideStay()) {
			// Post-increment: with update = 2 this is true on every third call (counter 0, 1, 2).
			if(currentUpdate++ == update){
				currentUpdate = 0;
				goNext = true;
				return true;
			}
		} else {
			// Overriding both leaves the decision entirely to the display line.
			if(type.shouldOverrideUpdate()) return line.shouldUpdate();
			else if(currentUpdate++ == update) {
			    currentUpdate = 0;
			    return true;
			} else return false;
		}
		// Between ticks the display line itself may still ask for an update.
		return line.shouldUpdate();
	}
	
	public boolean updateStay() {
		if(displayLines.size() <= currentLine) return false;
		PlayerScoreboardDisplayLine line = displayLines.get(currentLine);
		boolean shouldStay = line.shouldStay();
		// For update-only overrides the switch comes from shouldUpdate, so stay does not set
		// goNext.
		if(line.getType().shouldOverrideUpdate() && !line.getType().shouldOverrideStay()) return shouldStay;
		// A display line that no longer wants to stay is switched on the next update.
		if(!goNext && !shouldStay) goNext = true;
		return shouldStay;
	}
	
	/**
	 * Updates the line. Typically only called at first or when a complete refresh is needed. Should
	 * only update if {@link PlayerScoreboardLine#shouldUpdate()} returns true, or if the force boolean is true.
	 *
	 * @param force whether or not the line should be forcibly updated
	 * @return the string
	 */
	public String update(boolean force){
		if(displayLines.size() <= currentLine) return "";
		PlayerScoreboardDisplayLine line = displayLines.get(currentLine);
		
		// A forced update redraws the current display line and leaves goNext pending.
		if(force) return line.update();
		
		String text = "";
		if(goNext){
			goNext = false;
			text = next();
		} else text = line.update();
		return text;
	}
	
	/**
	 * Moves to the next {@link PlayerScoreboardDisplayLine} in this line, or to a random one if behaviour is random.
	 *
	 * @return the updated text of the new display line
	 */
	public String next(){
		// A random pick may return the same display line again.
		if(random) currentLine = randomInstance.nextInt(displayLines.size());
		else {
			currentLine++;
			if(currentLine >= displayLines.size())
				currentLine = 0;
		}
		currentUpdate = 0;
		return displayLines.get(currentLine).update();
	}
	
	/**
	 * Whether or not the score attribute of this line has changed.
	 *
	 * @return whether or not the score attribute of this line has changed
	 */
	public boolean hasScoreChanged() {
		Object scoreObject = null;
		
		if(score.containsPlaceholder())
			scoreObject = score.getType().parse(player, score.getValue(player));
		else scoreObject = score.getType().parse(player, score.getValue());
		
		int newScore;
		
		// The score parses to Integer or Double; a Double is truncated toward zero, e.g. 3.9 gives
		// 3, and any other type throws ClassCastException.
		if(scoreObject instanceof Integer) {
			newScore = (int) scoreObject;
			if(currentScore != newScore) {
				currentScore = newScore;
				return true;
			}
			return false;
		}
		
		newScore = (int) (double) scoreObject;
	    if(currentScore != newScore) {
	    	currentScore = newScore;
	    	return true;
	    }
	    return false;
	}
	
	protected ConfigAttribute getScoreAttribute() {
	    return score;
	}
	
	/**
	 * Removes all display lines of this line, calling {@link PlayerScoreboardDisplayLine#removeAll()} on each.
	 */
	public void removeAll() {
		displayLines.removeIf(l -> {
		        l.removeAll();
		        return true;
		        });
	}
	
	public Player getPlayer() {
        return player;
    }
	
	public int getUpdate() {
        return update;
    }
	
	public ConfigAttribute getScore() {
        return score;
    }
	
	public boolean isRandom() {
        return random;
    }
	
	public int getCurrentScore() {
        return currentScore;
    }
	
	public int getCurrentLine() {
        return currentLine;
    }
	
	public int getCurrentUpdate() {
        return currentUpdate;
    }
	
	public List<PlayerScoreboardDisplayLine> getDisplayLines() {
        return displayLines;
    }
	
	public boolean isGoNext() {
        return goNext;
    }
	
	public int getTeamColor() {
        return teamColor;
    }
	
	public void setTeamColor(int teamColor) {
        this.teamColor = teamColor;
    }

}
