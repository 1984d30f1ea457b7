// Stand-in for the Bukkit API (not served by any registry): the order handlers run in, first to last, for running and testing InfiniteScoreboard.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
