// Stand-in for the Bukkit API (not served by any registry): an entity that can have an inventory screen open, for running and testing InfiniteScoreboard.
package org.bukkit.entity;

import org.bukkit.inventory.*;

public interface HumanEntity {
    String getName();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
    InventoryView getOpenInventory();
}
