// Stand-in for the Bukkit API (not served by any registry): base of events about a player, for running and testing InfiniteScoreboard.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    protected final Player player;

    protected PlayerEvent(Player player) { this.player = player; }
    public final Player getPlayer() { return player; }
}
