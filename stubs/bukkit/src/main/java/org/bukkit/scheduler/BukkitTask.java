// Stand-in for the Bukkit API (not served by any registry): a scheduled task, for running and testing InfiniteScoreboard.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    void cancel();
}
