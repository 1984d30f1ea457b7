// Stand-in for the Bukkit API (not served by any registry): something that owns an inventory, for running and testing InfiniteScoreboard.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
