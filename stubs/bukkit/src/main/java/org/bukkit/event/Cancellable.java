// Stand-in for the Bukkit API (not served by any registry): an event that handlers can cancel, for running and testing InfiniteScoreboard.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
