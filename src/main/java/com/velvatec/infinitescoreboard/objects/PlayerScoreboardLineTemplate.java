/*
 * Holds the settings for one configured scoreboard line and builds a fresh PlayerScoreboardLine
 * for each player from them: every tag yields a new display line for that player, while update,
 * score and random pass through unchanged.
 */
package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.display.attribute.ConfigAttribute;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class PlayerScoreboardLineTemplate {
	
	private List<PlayerScoreboardTag> tags;
	
	private int update;
	private boolean random;
	
	private ConfigAttribute score;
	
	public PlayerScoreboardLine newLine(Player player){
		return new PlayerScoreboardLine(player, update, score, random,
				tags.stream().map(t -> t.getLine(player)).collect(Collectors.toList()));
	}

	public PlayerScoreboardLineTemplate(List<PlayerScoreboardTag> tags, int update, ConfigAttribute score, boolean random) {
		this.tags = tags;
		
		this.update = update;
		this.random = random;
		
		this.score = score;
	}
}
