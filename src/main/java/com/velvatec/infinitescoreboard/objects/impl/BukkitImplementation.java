/*
 * Implements ScoreboardImplementation on Bukkit's scoreboard API by giving each player a private
 * board with one sidebar objective. Lines use a team per line, whose prefix and suffix carry the
 * text, and a score for each team entry. initialize must run on the main thread. Calls from other
 * threads are rescheduled, and the state goes through INITIALIZING to INITIALIZED. isValid moves a
 * board back to UNINITIALIZED once its sidebar is gone. remove wipes the private board and returns
 * the player to the server's main scoreboard.
 */
package com.velvatec.infinitescoreboard.objects.impl;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.enums.ScoreboardState;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboard;
import com.velvatec.infinitescoreboard.objects.ScoreboardImplementation;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class BukkitImplementation implements ScoreboardImplementation {

	@Override
	public boolean hasScoreboard(Player player, String name) {
		// True only when the sidebar objective's name equals the given name, ignoring case. A null
		// name always gives false.
		return player.getScoreboard().getObjective(DisplaySlot.SIDEBAR) != null && name != null
				&& name.equalsIgnoreCase(player.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getName());
	}

	@Override
	public boolean isInitialized(PlayerScoreboard playerScoreboard) {
		// INITIALIZING counts as done only off the main thread, so async callers do not schedule a
		// second task. The scheduled main-thread call still sees it as not initialized and
		// proceeds.
		return playerScoreboard.getState() == ScoreboardState.INITIALIZED || playerScoreboard
				.getState() == ScoreboardState.INITIALIZING && !Bukkit.isPrimaryThread();
	}

	@Override
	public void initialize(PlayerScoreboard playerScoreboard, String title) {
		if (isInitialized(playerScoreboard))
			return;

		String objectiveName = playerScoreboard.getObjectiveName();

		// Board changes must happen on the server thread, so this call reruns itself there and
		// only marks the board as pending.
		if (!Bukkit.isPrimaryThread()) {
			Bukkit.getScheduler().runTask(JavaPlugin.getPlugin(InfiniteScoreboard.class),
					() -> initialize(playerScoreboard, title));
			playerScoreboard.setState(ScoreboardState.INITIALIZING);
			return;
		}

		playerScoreboard.setState(ScoreboardState.INITIALIZING);

		// Each initialization builds a new board, so the player never shares objectives or teams
		// with others. The objective uses the "dummy" criterion, so scores change only when set by
		// the plugin.
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective obj = board.getObjective(objectiveName);
		if (obj == null) {
			obj = board.registerNewObjective(objectiveName, "dummy");
		}

		obj.setDisplaySlot(DisplaySlot.SIDEBAR);

		playerScoreboard.getScoreboardPlayer().getPlayer().setScoreboard(board);

		playerScoreboard.setState(ScoreboardState.INITIALIZED);
	}

	@Override
	public boolean isValid(PlayerScoreboard playerScoreboard) {
		if (playerScoreboard.getScoreboardPlayer() == null)
			return false;
		Scoreboard board = playerScoreboard.getScoreboardPlayer().getPlayer().getScoreboard();
		// A missing sidebar or a missing named objective means the player's board was replaced or
		// cleared elsewhere.
		if (board == null || board.getObjective(DisplaySlot.SIDEBAR) == null
				|| board.getObjective(playerScoreboard.getObjectiveName()) == null) {
			// Only INITIALIZED is downgraded. An INITIALIZING board keeps its state while its
			// scheduled setup is still pending.
			if (playerScoreboard.getState() == ScoreboardState.INITIALIZED)
				playerScoreboard.setState(ScoreboardState.UNINITIALIZED);
			return false;
		}
		return true;
	}

	@Override
	public void setTitle(Player player, String objectiveName, String title) {
		// Looks up the objective on the player's current board by name.
		player.getScoreboard().getObjective(objectiveName).setDisplayName(title);
	}

	@Override
	public void setLine(Player player, String teamName, String prefix, String suffix, boolean forceLegacy) {
		Scoreboard scoreboard = player.getScoreboard();
		if (scoreboard == null)
			return;
		Team team = scoreboard.getTeam(teamName);

		// Each line's visible text comes from the team's prefix and suffix. forceLegacy is not
		// used here.
		team.setPrefix(prefix);
		team.setSuffix(suffix);
	}

	@Override
	public void remove(PlayerScoreboard playerScoreboard) {
		Scoreboard scoreboard = playerScoreboard.getScoreboardPlayer().getPlayer().getScoreboard();
		if (scoreboard == null)
			return;
		Objective obj = scoreboard.getObjective(playerScoreboard.getObjectiveName());
		// Clears every team and entry on the player's current board, not only this scoreboard's,
		// before unregistering the objective. The main scoreboard is the whole server's, so its
		// teams and entries stay. The player then gets the main scoreboard.
		if (scoreboard != Bukkit.getScoreboardManager().getMainScoreboard()) {
			for (Team team : scoreboard.getTeams()) {
				team.unregister();
			}

			for (String entry : scoreboard.getEntries()) {
				scoreboard.resetScores(entry);
			}
		}

		// Unregistering the objective is also done on the main scoreboard when this board's
		// objective lives there.
		if (obj != null) {
			obj.unregister();
		}

		if (playerScoreboard.getScoreboardPlayer().getPlayer() != null)
			playerScoreboard.getScoreboardPlayer().getPlayer()
					.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	}

	@Override
	public void updateScore(PlayerScoreboard playerScoreboard, String teamMember, int score) {
		Scoreboard scoreboard = playerScoreboard.getScoreboardPlayer().getPlayer().getScoreboard();
		if (scoreboard == null)
			return;
		// Writes to whichever objective holds the sidebar, not to the board's named objective.
		scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore(teamMember).setScore(score);
	}

	@Override
	public void resetScores(Player player, String name) {
		Scoreboard scoreboard = player.getScoreboard();
		if (scoreboard == null)
			return;
		scoreboard.resetScores(name);
	}

	@Override
	public void registerTeam(Player player, String name, String teamMember, boolean forceLegacy) {
		Scoreboard scoreboard = player.getScoreboard();
		if (scoreboard == null)
			return;
		Team team = scoreboard.getTeam(name);
		// The entry is added only when the team is first created. An existing team keeps its
		// members.
		if (team == null) {
			team = scoreboard.registerNewTeam(name);
			team.addEntry(teamMember);
		}

		// With forceLegacy, the team color is set to white on every call, including for an
		// existing team.
		if (forceLegacy) {
			team.setColor(ChatColor.WHITE);
		}
	}

	@Override
	public void unregisterTeam(Player player, String name) {
		Scoreboard scoreboard = player.getScoreboard();
		if (scoreboard == null)
			return;
		Team team = scoreboard.getTeam(name);
		// A missing team is skipped, so unregistering twice does nothing.
		if (team != null) {
			team.unregister();
		}
	}
}
