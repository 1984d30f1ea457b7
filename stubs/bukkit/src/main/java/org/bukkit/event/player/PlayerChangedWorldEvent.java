// Stand-in for the Bukkit API (not served by any registry): a player moved to another world, for running and testing InfiniteScoreboard.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent {
    public PlayerChangedWorldEvent(Player player) {
        super(player);
    }
}
