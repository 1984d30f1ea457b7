/*
 * Answers PlaceholderAPI requests under the infinitescoreboard identifier, reading the player's
 * record from the scoreboard handler; author and version come from plugin.yml.
 */
package com.velvatec.infinitescoreboard;

import com.velvatec.infinitescoreboard.objects.ScoreboardPlayer;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * %infinitescoreboard_enabled% and %infinitescoreboard_scoreboard% for PlaceholderAPI.
 */
public class InfiniteScoreboardPlaceholders extends PlaceholderExpansion {

    private final InfiniteScoreboard plugin;

    public InfiniteScoreboardPlaceholders(InfiniteScoreboard plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "infinitescoreboard";
    }

    @Override
    public String getAuthor() {
        return String.join(", ", plugin.getDescription().getAuthors());
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // When there is no record, enabled gives "false" and scoreboard gives an empty string.
        ScoreboardPlayer scoreboardPlayer = plugin.getScoreboardHandler().getPlayer(player.getUniqueId());
        if (params.equalsIgnoreCase("enabled"))
            return String.valueOf(scoreboardPlayer != null && scoreboardPlayer.isScoreboardEnabled());
        // Parameters match case-insensitively; the result is the name of the player's current
        // board.
        if (params.equalsIgnoreCase("scoreboard"))
            return scoreboardPlayer != null && scoreboardPlayer.getScoreboard() != null ? scoreboardPlayer.getScoreboard().getName() : "";
        // Any other parameter gives null, which PlaceholderAPI takes as an unknown placeholder.
        return null;
    }
}
