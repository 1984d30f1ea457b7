// Stand-in for the Bukkit API (not served by any registry): a click in an open inventory screen (cancellable), for running and testing InfiniteScoreboard.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private final ItemStack current;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
        int size = view.getTopInventory().getSize();
        // Raw slots past the top inventory give null here, while Bukkit returns that slot's item
        // from the player's own inventory.
        this.current = rawSlot >= 0 && rawSlot < size ? view.getTopInventory().getItem(rawSlot) : null;
    }

    public Inventory getInventory() { return view.getTopInventory(); }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public int getRawSlot() { return rawSlot; }

    public ClickType getClick() { return click; }
    public ItemStack getCurrentItem() { return current; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
