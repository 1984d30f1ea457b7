// Stand-in for the Bukkit API (not served by any registry): a Runnable that schedules itself, for running and testing InfiniteScoreboard.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public BukkitTask runTaskTimer(Plugin p, long delay, long period) { return Bukkit.getScheduler().runTaskTimer(p, this, delay, period); }
}
