package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.enums.LineType;

import org.bukkit.entity.Player;

/**
 * 
 * An interface denoting a class which represents a dynamic display for a {@link PlayerScoreboardLine}.
 *
 */
public interface PlayerScoreboardDisplayLine {
    
    public Player getPlayer();
	
	/**
	 * Whether or not this line should stay for another cycle
	 *
	 * @return whether or not this line should stay for another cycle
	 */
	public boolean shouldStay();
	
	/**
	 * Whether or not this line should be updated
	 *
	 * @return whether or not this line should be updated
	 */
	public boolean shouldUpdate();
	
	/**
	 * Updates and returns a string represented by the line
	 *
	 * @return a string
	 */
	public String update();
	
	/**
	 * The type decides whether the owning line leaves update and stay timing to this display line.
	 */
	public LineType getType();
	
	/**
	 * Called once for each display line when its owning line is removed.
	 */
	public void removeAll();
	
}
