package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.core.PlaceholderHandler;
import com.velvatec.infinitescoreboard.display.attribute.ConfigAttribute;
import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.enums.AttributeType;
import com.velvatec.infinitescoreboard.enums.ConfigSetting;
import com.velvatec.infinitescoreboard.enums.Line;
import com.velvatec.infinitescoreboard.enums.LineType;
import com.velvatec.infinitescoreboard.enums.PatternType;
import com.velvatec.infinitescoreboard.enums.ScoreboardState;
import com.velvatec.infinitescoreboard.enums.ServerVersion;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * The Class PlayerScoreboard. Manages the updating and display of lines for a player's scoreboard.
 * Relies on the {@link ScoreboardImplementation} for compatibility with versions. 
 *
 */
public class PlayerScoreboard {
	
	private final ScoreboardImplementation implementation;
	
	private final String name;
	
	private PlaceholderHandler placeholderHandler;
	private ScoreboardPlayer scoreboardPlayer;
	
	/**
	 * Index 0 is the title and the rest are body lines; replace and expired temporary lines change
	 * this list, and remove sets it to null.
	 */
	private List<PlayerScoreboardLine> lines;
		
	private final String objectiveName;
	
	private ScoreboardState state;
	
	/**
	 *
	 * @param plugin the {@link InfiniteScoreboard} instance
	 * @param name the name of this scoreboard
	 * @param player the {@link ScoreboardPlayer} this scoreboard is for
	 * @param lines the lines of this scoreboard, the first being the title
	 */
	public PlayerScoreboard( InfiniteScoreboard plugin, String name, ScoreboardPlayer player, List<PlayerScoreboardLine> lines) {
	    
	    this.implementation = plugin.getScoreboardImplementation();
	    this.name = name;
	    
	    this.placeholderHandler = plugin.getPlaceholderHandler();
	    
	    this.scoreboardPlayer = player;
	    
	    this.lines = lines;
        
        // Builds the objective name from the player name plus "-SB" and cuts it to at most 16
        // characters, so a 14-character name (17 with the suffix) keeps only "-S".
        String tempScoreboardName = player.getPlayer().getName()+"-SB";
        if(tempScoreboardName.length() >= 16) tempScoreboardName = tempScoreboardName.substring(0, 16);
        this.objectiveName = tempScoreboardName;
        
        // Stays UNINITIALIZED until setState is called; remove sets it back.
        this.state = ScoreboardState.UNINITIALIZED;
	    
	}
	
	/**
	 * Gets the line at the given index.
	 *
	 * @param i the index of the line
	 * @return the line
	 */
	public PlayerScoreboardLine getLine( int i) {
		// Index 0 returns the title line, and an index outside the list throws.
		return lines.get(i);
	}
	
	
	/**
	 * Update the scoreboard.
	 */
	public void update(){
		// A removed scoreboard has a null player, so ticks after remove do nothing.
		if( scoreboardPlayer != null){
			
			// Set when any temporary line runs out, so cleanup happens after the loop instead of
			// while the list is being walked.
			boolean clearTemp = false;
			
			if( lines != null){
				
				for( int current = 0; current<lines.size(); current++){
				    PlayerScoreboardLine line = lines.get(current);
					// shouldUpdate advances the line's own counters, so it must be called exactly
					// once per line per tick.
					if(line.shouldUpdate()) {
						
						// A non-forced update moves to the next display line when the line flagged
						// it on an earlier tick.
						String text = line.update(false);
						
						// Index 0 is drawn as the objective title; every other line is drawn
						// through its team.
						if(current > 0) {
							// Lines get a color lazily the first time they are drawn; -1 means
							// none yet.
							if(line.getTeamColor() == -1)
								line.setTeamColor(findFreeColor());
							int color = line.getTeamColor();
							
							setLine(text, color);
							
							// hasScoreChanged stores the new score, so updateScore is only sent
							// when the value differs from the last one seen.
							if(line.hasScoreChanged()) {
								String member = ChatColor.values()[color].toString()+ChatColor.RESET;
								implementation.updateScore(this, member, line.getCurrentScore());
								
							}
						} else setTitle(text);
						
					}
					
					// Every temporary line loses one from its stay on each tick, whether or not it
					// was redrawn, and is marked for cleanup at zero.
					if(line instanceof PlayerScoreboardTemporaryLine) {
					    PlayerScoreboardTemporaryLine tempLine = (PlayerScoreboardTemporaryLine) line;
					    tempLine.setStayTime(tempLine.getStayTime() - 1);
					    if( tempLine.getStayTime() <= 0 )
					        clearTemp = true;
					}
					// May flag the line to advance to its next display line on the following
					// update.
					line.updateStay();
				}
				
				if(clearTemp) {
					lines.stream()
					.filter( l -> l instanceof PlayerScoreboardTemporaryLine && ((PlayerScoreboardTemporaryLine)l).getStayTime() <= 0 )
					.map(PlayerScoreboardTemporaryLine.class::cast)
					.forEach(l -> {
					    // An expired line that was added, not swapped in, has nothing to restore,
					    // so its score entry and team are dropped.
					    if(l.getOldLine() == null) {
					        Player player = scoreboardPlayer.getPlayer();
					        implementation.resetScores(player, ChatColor.values()[l.getTeamColor()].toString()+ChatColor.RESET);
					        implementation.unregisterTeam(player, "ISB-"+l.getTeamColor());
					    } else {
					        // An expired line that replaced an existing line is swapped back for
					        // that line, which still holds the same team color.
					        Collections.replaceAll(lines, l, l.getOldLine());
					    }
					});
					// Only expired temporary lines still in the list are removed here; restored
					// ones were already swapped out.
					lines.removeIf(l -> l instanceof PlayerScoreboardTemporaryLine && ((PlayerScoreboardTemporaryLine)l).getStayTime() <= 0);
					
					// Redraws every line so restored lines show their current text and score at
					// once.
					forceUpdate();
				}
				
			}
		}
	}
	
	/**
	 * Forcibly update every line.
	 */
	public void forceUpdate() {
		// Same drawing as update, but each line is redrawn without checking shouldUpdate and
		// without moving to its next display line.
		if( scoreboardPlayer != null)
			for( int size = lines.size(), current = 0; current<size; current++){
			    PlayerScoreboardLine line = lines.get(current);
				
				String text = line.update(true);
				
				if(current > 0) {
					if(line.getTeamColor() == -1)
						line.setTeamColor(findFreeColor());
					int color = line.getTeamColor();
					
					setLine(text, color);
					
					if(line.hasScoreChanged()) {
						String member = ChatColor.values()[color].toString()+ChatColor.RESET;
                        implementation.updateScore(this, member, line.getCurrentScore());
					}
				} else setTitle(text);
				
			}
	}
	
	/**
	 * Initializes this scoreboard through the {@link ScoreboardImplementation} if it isn't already, using the first line as title.
	 */
	protected void initialize() {
		if( scoreboardPlayer != null && !implementation.isInitialized(this)) {
			// Uses the first line's forced text as the title, or an empty title when there are no
			// lines or the text is null.
			String title = lines.size() > 0 ? lines.get(0).update(true) : null;
	        implementation.initialize(this, title == null ? "" : title);
		}
	}
	
	public void setState(ScoreboardState state) {
	    this.state = state;
	    // Entering INITIALIZED registers every body team, which also draws all lines.
	    if(state == ScoreboardState.INITIALIZED )
	        registerTeams();
	}
	
	/**
	 * Iterates through teams from first to last line and registers them. This method calls
	 * {@link PlayerScoreboard#forceUpdate()} to set all teams to their first display strings.
	 *
	 */
	public void registerTeams() {
	    // Legacy display is forced only on a non-legacy server with the FORCE_LEGACY setting on.
	    boolean forceLegacy = !ServerVersion.current().isLegacy() && ConfigSetting.FORCE_LEGACY.getValue();
		// Starts at 1 because the title line has no team.
		for(int current = 1; current < lines.size(); current++) {
		    PlayerScoreboardLine line = lines.get(current);
			if(line.getTeamColor() == -1)
				line.setTeamColor(findFreeColor());
			int color = line.getTeamColor();
			String name = "ISB-"+color;
			String member = ChatColor.values()[color].toString()+ChatColor.RESET;
			implementation.registerTeam(scoreboardPlayer.getPlayer(), name, member, forceLegacy);
		}
		forceUpdate();
	}
	
	/**
	 * Sets the title, initializing the scoreboard instead if it isn't valid.
	 *
	 * @param title the title
	 */
	private void setTitle(String title) {
		// When the implementation reports the scoreboard invalid, it is initialized instead and
		// this title is not applied on this call.
		if(!implementation.isValid(this)) initialize();
		else {
		    if(title == null) title = " ";
		    
		    Player player = scoreboardPlayer.getPlayer();
		    
		    // Placeholders are filled before '&' codes are translated, so codes produced by
		    // placeholders are colored too.
		    title = placeholderHandler.replacePlaceholders(player, title);
		    
		    title = ChatColor.translateAlternateColorCodes('&', title);
		    
		    implementation.setTitle(player, objectiveName, title);
		}
	}
	
	/**
	 * Sets the line. Placeholders and color codes are replaced before the text is split and passed to
	 * the {@link ScoreboardImplementation}.
	 *
	 * @param text the text of the line
	 * @param line the line number, used to determine the text as well
	 */
	private void setLine(String text, int line) {
		if(!implementation.isValid(this)) initialize();
		else {
			
		    // A null text becomes as many spaces as the color index, for example 3 spaces for
		    // color 3, so blank lines differ from each other.
		    if(text == null) text = StringUtils.repeat(" ", line);
		    
		    Player player = scoreboardPlayer.getPlayer();
		    
			text = placeholderHandler.replacePlaceholders(player, text);
			text = ChatColor.translateAlternateColorCodes('&', text);
			
			// Color indexes past the ChatColor count are not drawn.
			if(line < ChatColor.values().length) {
			    
			    boolean forceLegacy = !ServerVersion.current().isLegacy() && ConfigSetting.FORCE_LEGACY.getValue();
			    
				String[] display = splitString(text, forceLegacy);
				String teamName = "ISB-"+line;
				
				implementation.setLine(player, teamName, display[0], display[1], forceLegacy);
			}
		}
	}
	
	/**
	 * Removes this scoreboard, sets the internal scoreboard player to null, and clears the list of lines. Unregisters
	 * the teams, calls {@link PlayerScoreboardLine#removeAll()} for each line and removes the scoreboard through the
	 * {@link ScoreboardImplementation}.
	 */
	protected void remove() {
		if(scoreboardPlayer != null) {
			
			// Each body line's team and score entry are cleared before the implementation removes
			// the scoreboard.
			for( int current = 1; current<lines.size(); current++){
			    PlayerScoreboardLine line = lines.get(current);
				
				// A line never drawn is given a color here so the team and entry to clear can be
				// named.
				if(line.getTeamColor() == -1)
					line.setTeamColor(findFreeColor());
				int color = line.getTeamColor();
				String name = "ISB-"+color;
				String member = ChatColor.values()[color].toString()+ChatColor.RESET;
				
				implementation.unregisterTeam(scoreboardPlayer.getPlayer(), name);
				implementation.resetScores(scoreboardPlayer.getPlayer(), member);
				
			}
			
			implementation.remove(this);
			
			// Calls removeAll on each line while emptying the list.
			lines.removeIf(l -> {
			        l.removeAll();
			        return true;
			        });
			
			// After this, getLine, replace and registerTeams, which read the list without checking
			// the player, need a scoreboard that hasn't been removed.
			lines = null;
			
			scoreboardPlayer = null;
			
			state = ScoreboardState.UNINITIALIZED;
		}
	}
	
	public void replace(int score, String text, int time, long stay) {
	    // Looks only at body lines, taking the first whose last seen score equals the given score.
	    Optional<PlayerScoreboardLine> oldLine = lines.subList(1, lines.size()).stream().filter(l -> l.getCurrentScore() == score).findFirst();
	    
	    Matcher matcher = PatternType.TAG.getMatcher(text);
	    PlayerScoreboardTag tag = null;
	    // Group 1 is the tag name, group 2 its attribute text and group 3 the tag content.
	    if(matcher.find()) {
	        String name = matcher.group(1);
	        // Tries every line type except the first constant, matching the tag name without
	        // regard to case.
	        for(LineType type : EnumSet.range(LineType.values()[1], LineType.values()[LineType.values().length-1])) {
                if(type.getName().equalsIgnoreCase(name)) {
                    TagAttributes attributes = type.newAttributes();
                    
                    Matcher m = PatternType.ATTRIBUTE.getMatcher(matcher.group(2).trim());
                    while(m.find()) {
                        // Each attribute is key=value, split at the first '='; "key=" with no
                        // value keeps the default.
                        String[] attribute = m.group(0).trim().split("=", 2);
                        attributes.applyValue(attributes.getAttribute(attribute[0]), attribute.length > 1 ? attribute[1] : null);
                    }
                    
                    tag = type.newTag(attributes, matcher.group(3));
                    break;
                }
            }
	    }
	    
	    // Text with no tag, or with an unknown tag name, becomes a DEFAULT tag holding the whole
	    // text.
	    if(tag == null) {
            tag = LineType.DEFAULT.newTag(null, text);
        }
	    
	    PlayerScoreboardLine currentLine = oldLine.isPresent() ? oldLine.get() : null;
	    PlayerScoreboardTemporaryLine newLine = null;
	    
	    if(currentLine != null) {
	        // The swapped-in line keeps the old line's score attribute and random flag, has one
	        // display line, and keeps the old line so it can be restored on expiry.
	        newLine = new PlayerScoreboardTemporaryLine(scoreboardPlayer.getPlayer(), time, currentLine.getScoreAttribute(), currentLine.isRandom(), Arrays.asList(tag.getLine(scoreboardPlayer.getPlayer())), stay, currentLine);
	    } else {
	        // With no line at that score, the new line gets a fixed integer score equal to the
	        // given score and nothing to restore.
	        newLine = new PlayerScoreboardTemporaryLine(scoreboardPlayer.getPlayer(), time, new ConfigAttribute(objectiveName, AttributeType.INTEGER, ""+score), false, Arrays.asList(tag.getLine(scoreboardPlayer.getPlayer())), stay, null);
	    }
	    
	    replace(currentLine, newLine);
	    
	}
	
	public void replace(Line line, String text, int time, long stay) {
	    // Parses tags the same way as the score-based replace, then hands the tag on.
	    Matcher matcher = PatternType.TAG.getMatcher(text);
        PlayerScoreboardTag tag = null;
        if(matcher.find()) {
            String name = matcher.group(1);
            for(LineType type : EnumSet.range(LineType.values()[1], LineType.values()[LineType.values().length-1])) {
                if(type.getName().equalsIgnoreCase(name)) {
                    TagAttributes attributes = type.newAttributes();
                    
                    Matcher m = PatternType.ATTRIBUTE.getMatcher(matcher.group(2).trim());
                    while(m.find()) {
                        String[] attribute = m.group(0).trim().split("=", 2);
                        attributes.applyValue(attributes.getAttribute(attribute[0]), attribute.length > 1 ? attribute[1] : null);
                    }
                    
                    tag = type.newTag(attributes, matcher.group(3));
                    break;
                }
            }
        }
        
        if(tag == null) {
            tag = LineType.DEFAULT.newTag(null, text);
        }
        replace(line, tag, time, stay);
	}
	
	public void replace(Line line, PlayerScoreboardTag tag, int time, long stay) {
	    // The Line value picks the line to replace from the list; when it yields none, its default
	    // score is used for a new line.
	    PlayerScoreboardLine currentLine = line.getLine(lines);
        PlayerScoreboardTemporaryLine newLine = null;
        
        if(currentLine != null) {
            newLine = new PlayerScoreboardTemporaryLine(scoreboardPlayer.getPlayer(), time, currentLine.getScoreAttribute(), currentLine.isRandom(), Arrays.asList(tag.getLine(scoreboardPlayer.getPlayer())), stay, currentLine);
        } else {
            newLine = new PlayerScoreboardTemporaryLine(scoreboardPlayer.getPlayer(), time, new ConfigAttribute(objectiveName, AttributeType.INTEGER, ""+line.getDefaultScore()), false, Arrays.asList(tag.getLine(scoreboardPlayer.getPlayer())), stay, null);
        }
        
        replace(currentLine, newLine);
	}
	
	private void replace(PlayerScoreboardLine currentLine, PlayerScoreboardTemporaryLine newLine) {
	    if(currentLine != null) {
            // Takes over the old line's color, so the team and entry already registered are
            // reused.
            newLine.setTeamColor(currentLine.getTeamColor());
            
            Collections.replaceAll(lines, currentLine, newLine);
            
            // Redraws everything so the new text shows on this call, not the next tick.
            forceUpdate();
        } else {
            // An added line gets a free color and registers the team it owns until its stay
            // runs out.
            lines.add(newLine);
            // The new line's color is still -1 while the free color is found, so it never claims
            // its own slot.
            newLine.setTeamColor(findFreeColor());
            boolean forceLegacy = !ServerVersion.current().isLegacy() && ConfigSetting.FORCE_LEGACY.getValue();
            implementation.registerTeam(scoreboardPlayer.getPlayer(), "ISB-"+newLine.getTeamColor(), ChatColor.values()[newLine.getTeamColor()].toString()+ChatColor.RESET, forceLegacy);
            forceUpdate();
        }
	}
	
	/**
	 * Finds the first free color.
	 *
	 * @return the first color not used already by an existing line
	 */
	private int findFreeColor() {
		// Returns the lowest index that no line uses; with lines holding 0, 1 and 3 it returns 2.
		for( int current = 0; current < ChatColor.values().length; current++ ){
			boolean match = false;
			for( PlayerScoreboardLine line : lines )
			    if(line.getTeamColor() == current)
		    		match = true;
			if(match) continue;
			return current;
		}
		// When every index is taken it falls back to 0, which the line holding 0 already uses.
		return 0;
	}

	/**
	 * Splits the string into a prefix and a suffix fitting the scoreboard length of the server version.
	 *
	 * @param text the text
	 * @param forceLegacy whether the legacy display is forced
	 * @return the split string
	 */
	private String[] splitString(String text, boolean forceLegacy) {
		// Blank or null text is shown as two single spaces.
		if(text == null || text.trim().isEmpty()) return new String[]{" ", " "};
		
		int suffixLength = ServerVersion.current().getScoreboardLength();
		// Forced legacy leaves two characters for the white code appended at the end; with a
		// length of 16 the prefix holds 14, and 16 with the code.
		int prefixLength = forceLegacy ? suffixLength-2 : suffixLength;
		
		StringBuilder prefix = new StringBuilder(text.substring(0, text.length() >= prefixLength ? prefixLength : text.length()));
		StringBuilder suffix = new StringBuilder(text.length() > prefixLength ? text.substring(prefixLength) : "");
		
		// A color character cut off at the end of the prefix is moved to the suffix so the code
		// stays whole.
		if(prefix.charAt(prefix.length()-1) == ChatColor.COLOR_CHAR) {
			suffix.insert(0, ChatColor.COLOR_CHAR);
			prefix.deleteCharAt(prefix.length()-1);
		}
		
		if(suffix.length() > 0) {
		    
		    boolean applyColor = true;
		    // If the suffix starts with its own color code (not a format code), the prefix's
		    // colors are not carried over.
		    if(suffix.charAt(0) == ChatColor.COLOR_CHAR
		            && suffix.length() >= 2) {
		        
		        ChatColor chatColor = ChatColor.getByChar(suffix.charAt(1));
		        applyColor = (chatColor == null || chatColor.isFormat());
		    }
		    
			if(applyColor) {
				// Otherwise the prefix's last colors are put in front of the suffix so the color
				// continues across the split.
				suffix.insert(0, ChatColor.getLastColors(prefix.toString()));
			}
		}

		// The suffix is cut to the version length, dropping a trailing color character that would
		// lose its code letter.
		if(suffix.length() >= suffixLength) {
			suffix = new StringBuilder(suffix.substring(0, suffixLength));
			if(suffix.charAt(suffix.length()-1) == ChatColor.COLOR_CHAR)
				suffix.deleteCharAt(suffix.length()-1);
		}
		

			// With a length of 16 and no forced legacy, plain 20-character text gives the first 16
			// characters as prefix and the last 4, after the carried colors, as suffix.
			return forceLegacy ? new String[] { prefix.append(ChatColor.WHITE).toString(), suffix.toString() } : new String[] { prefix.toString(), suffix.toString() };
	}
	
	public String getName() {
	    return name;
	}
	
	public ScoreboardPlayer getScoreboardPlayer() {
		return scoreboardPlayer;
	}
	
	public String getObjectiveName() {
	    return objectiveName;
	}
	
	public ScoreboardState getState() {
	    return state;
	}

}
