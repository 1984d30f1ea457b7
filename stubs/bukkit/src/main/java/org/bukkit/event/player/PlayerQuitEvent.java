// Stand-in for the Bukkit API (not served by any registry): a player left, for running and testing InfiniteScoreboard.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player) { super(player); }
}
