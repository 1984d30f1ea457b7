// Stand-in for the Bukkit API (not served by any registry): an open inventory screen of one player, for running and testing InfiniteScoreboard.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }
    public HumanEntity getPlayer() { return player; }
}
