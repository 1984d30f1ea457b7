/*
 * Abstracts every scoreboard operation the plugin performs on a player. Callers work through these
 * methods rather than the server API, so another backend can be swapped in by implementing this
 * interface.
 */
package com.velvatec.infinitescoreboard.objects;

import org.bukkit.entity.Player;

public interface ScoreboardImplementation {

	boolean hasScoreboard(Player player, String name);

	boolean isInitialized(PlayerScoreboard playerScoreboard);

	void initialize(PlayerScoreboard playerScoreboard, String title);

	boolean isValid(PlayerScoreboard playerScoreboard);

	void setTitle(Player player, String objectiveName, String title);

	void setLine(Player player, String teamName, String prefix, String suffix, boolean forceLegacy);

	void remove(PlayerScoreboard playerScoreboard);

	void updateScore(PlayerScoreboard playerScoreboard, String teamMember, int score);

	void resetScores(Player player, String name);

	void registerTeam(Player player, String name, String teamMember, boolean forceLegacy);

	void unregisterTeam(Player player, String name);
}
