// Stand-in for the Bukkit API (not served by any registry): a player joined, for running and testing InfiniteScoreboard.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) { super(player); }
}
