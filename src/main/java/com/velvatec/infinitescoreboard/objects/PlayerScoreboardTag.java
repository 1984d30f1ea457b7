/*
 * Declares what a line tag exposes: its attributes, its line type, and a display line built for
 * one player.
 */
package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.enums.LineType;

import org.bukkit.entity.Player;

public interface PlayerScoreboardTag {
	
	public TagAttributes getAttributes();
	
	public PlayerScoreboardDisplayLine getLine(Player player);
	
	public LineType getType();
}
