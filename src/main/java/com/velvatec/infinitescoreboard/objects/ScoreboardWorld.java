/*
 * Holds the ordered list of template names configured for one world and picks the first one a
 * player may see.
 */
package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.core.PlayerScoreboardHandler;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class ScoreboardWorld {
	@Getter
	private final PlayerScoreboardHandler scoreboardHandler;
	@Getter
	private List<String> boards;

	public ScoreboardWorld(PlayerScoreboardHandler scoreboardHandler) {
		this.scoreboardHandler = scoreboardHandler;
		boards = new ArrayList<>();
	}

	public void addBoard(PlayerScoreboardTemplate board) {
		boards.add(board.getName());
	}

	public void addBoard(String name) {
		boards.add(name);
	}

	public boolean hasScoreboard(PlayerScoreboardTemplate board) {
		return hasScoreboard(board.getName());
	}

	public boolean hasScoreboard(String board) {
		return boards.contains(board);
	}

	/**
	 * Boards are tried in the order they were added. A board with a permission is taken if the
	 * player holds it. A board without a permission is always taken. For example, with boards
	 * [vip, default], a player lacking vip's permission gets default.
	 */
	public PlayerScoreboard chooseBest(ScoreboardPlayer player) {
		if (!player.isScoreboardEnabled()) {
			return null;
		}

		for (String name : boards) {
			PlayerScoreboardTemplate board = scoreboardHandler.getScoreboardByName(name);
			if (board.hasPermission() && player.getPlayer().hasPermission(board.getPermission())) {
				return board.newScoreboard(player);
			}
			if (!board.hasPermission()) {
				return board.newScoreboard(player);
			}
		}
		return null;
	}

	/**
	 * Empties the name list. Templates stay registered with the handler.
	 */
	public void clearScoreboards() {
		boards.clear();
	}
}
