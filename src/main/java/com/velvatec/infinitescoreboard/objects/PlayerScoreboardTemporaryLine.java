/*
 * A scoreboard line that holds its own copy of the display lines, a stay time, and the line it
 * replaced.
 */
package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.display.attribute.ConfigAttribute;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

@Setter
@Getter
public class PlayerScoreboardTemporaryLine extends PlayerScoreboardLine {
	private long stayTime;
	private final PlayerScoreboardLine oldLine;

	public PlayerScoreboardTemporaryLine(Player player, int update, ConfigAttribute score, boolean random,
			List<PlayerScoreboardDisplayLine> lines, long stayTime, PlayerScoreboardLine oldLine) {
		// Copying into a new ArrayList means later changes to the caller's list do not reach this
		// line.
		super(player, update, score, random, new ArrayList<>(lines));
		this.stayTime = stayTime;
		this.oldLine = oldLine;
	}
}
