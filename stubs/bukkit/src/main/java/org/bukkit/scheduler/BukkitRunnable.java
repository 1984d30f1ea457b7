// Stand-in for the Bukkit API (not served by any registry): a Runnable that schedules and cancels itself, for running and testing InfiniteScoreboard.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    private BukkitTask set(BukkitTask t) { return task = t; }
    public BukkitTask runTask(Plugin p) { return set(Bukkit.getScheduler().runTask(p, this)); }
    public BukkitTask runTaskLater(Plugin p, long delay) { return set(Bukkit.getScheduler().runTaskLater(p, this, delay)); }
    public BukkitTask runTaskTimer(Plugin p, long delay, long period) { return set(Bukkit.getScheduler().runTaskTimer(p, this, delay, period)); }
    public BukkitTask runTaskAsynchronously(Plugin p) { return set(Bukkit.getScheduler().runTaskAsynchronously(p, this)); }

    public BukkitTask runTaskTimerAsynchronously(Plugin p, long delay, long period) {
        return set(Bukkit.getScheduler().runTaskTimerAsynchronously(p, this, delay, period));
    }

    public void cancel() { task.cancel(); }
    public boolean isCancelled() { return task != null && task.isCancelled(); }
    public int getTaskId() { return task.getTaskId(); }
}
