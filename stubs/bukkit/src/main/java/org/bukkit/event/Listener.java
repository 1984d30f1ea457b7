// Stand-in for the Bukkit API (not served by any registry): marks a class holding @EventHandler methods, for running and testing InfiniteScoreboard.
package org.bukkit.event;

public interface Listener {
}
