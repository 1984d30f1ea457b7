// Stand-in for the Bukkit API (not served by any registry): an online player, for running and testing InfiniteScoreboard.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends CommandSender, HumanEntity {
    UUID getUniqueId();
    World getWorld();
    Location getLocation();
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard);
    void playSound(Location location, Sound sound, float volume, float pitch);
}
