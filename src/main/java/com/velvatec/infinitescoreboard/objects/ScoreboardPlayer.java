/*
 * Tracks one player's sidebar: whether it is enabled, the board currently held, and a pending
 * board waiting to be applied. Every switchScoreboard variant removes the shown board and only
 * queues the replacement in nextScoreboard. tickScoreboards then applies the queued board, updates
 * the current one, or picks a new one for the player's world. Selection goes from the world's
 * ScoreboardWorld to the GLOBAL option's template.
 */
package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.core.PlayerScoreboardHandler;
import com.velvatec.infinitescoreboard.enums.ScoreboardState;
import com.velvatec.infinitescoreboard.enums.WorldOption;

import java.util.logging.Level;

import lombok.Getter;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class ScoreboardPlayer {
	private final PlayerScoreboardHandler scoreboardHandler;
	private final ScoreboardImplementation implementation;
	@Getter
	private final Player player;
	@Getter
	private PlayerScoreboard scoreboard;
	/**
	 * Counts down by one on each tickTemporaryScoreboard call and stops at zero.
	 */
	private long ticksLeft;
	@Getter
	private boolean scoreboardEnabled;
	/**
	 * A pending board that tickScoreboards installs and initializes, so a switch takes effect on
	 * the next tick.
	 */
	private PlayerScoreboard nextScoreboard;

	public ScoreboardPlayer(InfiniteScoreboard plugin, Player player) {
		scoreboardHandler = plugin.getScoreboardHandler();
		implementation = plugin.getScoreboardImplementation();
		this.player = player;

		// The stored flag loads asynchronously, and until it completes scoreboardEnabled keeps
		// Java's default false. If loading fails, the error is logged and the player is treated as
		// enabled.
		plugin.getPlayerStorage().isScoreboardEnabled(player.getUniqueId()).exceptionally(exception -> {
			plugin.getLogger().log(Level.SEVERE,
					"Something went wrong when trying to load the scoreboard enabled status", exception);
			return true;
		}).thenAccept(enabled -> scoreboardEnabled = enabled);
	}

	public void setScoreboardEnabled(boolean enabled) {
		scoreboardEnabled = enabled;
	}

	public boolean toggle() {
		scoreboardEnabled = !isScoreboardEnabled();

		if (scoreboardEnabled) {
			player.sendMessage(InfiniteScoreboard.getInstance().getLocale().getMessage("command.toggled-on")
					.getPrefixedMessage());
			switchScoreboard(player.getWorld());
		} else {
			player.sendMessage(InfiniteScoreboard.getInstance().getLocale().getMessage("command.toggled-off")
					.getPrefixedMessage());
			removeScoreboard();
		}

		return scoreboardEnabled;
	}

	public boolean hasScoreboard() {
		return scoreboard != null && implementation.hasScoreboard(player, scoreboard.getObjectiveName());
	}

	public void tickTemporaryScoreboard() {
		if (ticksLeft <= 0) {
			return;
		}

		ticksLeft--;
	}

	/**
	 * Worlds without a configured ScoreboardWorld use the template set for the GLOBAL option.
	 */
	public void switchScoreboard(World world) {
		ScoreboardWorld scoreboardWorld = scoreboardHandler.getScoreboardWorldByName(world.getName());
		if (scoreboardWorld == null) {
			switchScoreboard(WorldOption.GLOBAL);
		} else {
			switchScoreboard(scoreboardWorld);
		}
	}

	/**
	 * When the world is configured and the board is non-null, the given board is queued. If either
	 * is missing, GLOBAL is used instead.
	 */
	public void switchScoreboard(World world, PlayerScoreboard playerScoreboard) {
		ScoreboardWorld scoreboardWorld = scoreboardHandler.getScoreboardWorldByName(world.getName());
		if (scoreboardWorld == null || playerScoreboard == null) {
			switchScoreboard(WorldOption.GLOBAL);
		} else {
			switchScoreboard(playerScoreboard);
		}
	}

	public void switchScoreboard(WorldOption option) {
		removeScoreboard();

		String name = scoreboardHandler.getOption(option);
		PlayerScoreboardTemplate template = scoreboardHandler.getScoreboardByName(name);
		// If no template exists under the option's name, nothing is queued and the player is left
		// with no board.
		if (template == null) {
			return;
		}

		nextScoreboard = template.newScoreboard(this);
	}

	public void switchScoreboard(ScoreboardWorld world) {
		removeScoreboard();

		// chooseBest returns null when the player is disabled or no listed board fits, which falls
		// back to GLOBAL.
		PlayerScoreboard board = world.chooseBest(this);
		if (board != null) {
			nextScoreboard = board;
		} else {
			switchScoreboard(WorldOption.GLOBAL);
		}
	}

	public void switchScoreboard(PlayerScoreboard playerScoreboard) {
		removeScoreboard();
		nextScoreboard = playerScoreboard;
	}

	public void tickScoreboards() {
		if (!isScoreboardEnabled()) {
			return;
		}

		// The pending board is read and cleared before initialize runs. A switch triggered during
		// that call therefore queues for the following tick instead of being lost.
		final PlayerScoreboard nextScoreboard = this.nextScoreboard;
		this.nextScoreboard = null;
		if (nextScoreboard != null) {
			removeScoreboard();
			scoreboard = nextScoreboard;
			nextScoreboard.initialize();
		} else if (hasScoreboard()) {
			scoreboard.update();
		} else if (scoreboard != null) {
			if (scoreboard.getState() == ScoreboardState.UNINITIALIZED) {
				switchScoreboard(player.getWorld());
			}
		} else if (!implementation.hasScoreboard(player, scoreboard == null ? null : scoreboard.getObjectiveName())) {
			switchScoreboard(player.getWorld());
		}
	}

	public void removeScoreboard() {
		// A held board that is not currently shown is neither removed nor cleared from the field.
		if (!hasScoreboard()) {
			return;
		}

		scoreboard.remove();
		scoreboard = null;
	}
}
