// Stand-in for the Bukkit API (not served by any registry): where an objective is shown, for running and testing InfiniteScoreboard.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME, PLAYER_LIST, SIDEBAR
}
