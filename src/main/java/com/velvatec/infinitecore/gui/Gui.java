package com.velvatec.infinitecore.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A chest screen of items and buttons; slots left empty show the default item. GuiManager opens it
 * and runs a button's action when its slot is clicked.
 */
public class Gui implements InventoryHolder {

    private final int rows;
    private String title = "";
    private ItemStack defaultItem;
    private final Map<Integer, ItemStack> items = new HashMap<>();
    private final Map<Integer, Consumer<Click>> actions = new HashMap<>();
    private Inventory inventory;

    public Gui(int rows) {
        this.rows = rows;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultItem(ItemStack defaultItem) {
        this.defaultItem = defaultItem;
    }

    public void setItem(int slot, ItemStack item) {
        items.put(slot, item);
    }

    public void setButton(int slot, ItemStack item, Consumer<Click> action) {
        items.put(slot, item);
        actions.put(slot, action);
    }

    /**
     * Built on first use from the items set until then.
     */
    @Override
    public Inventory getInventory() {
        if (inventory == null) {
            inventory = Bukkit.createInventory(this, rows * 9, title);
            for (int slot = 0; slot < rows * 9; slot++)
                inventory.setItem(slot, items.getOrDefault(slot, defaultItem));
        }
        return inventory;
    }

    void click(Player player, int slot, ClickType clickType, ItemStack clickedItem) {
        Consumer<Click> action = actions.get(slot);
        if (action != null) action.accept(new Click(player, clickType, clickedItem));
    }

    /**
     * What a button's action is told of the click.
     */
    public static class Click {
        public final Player player;
        public final ClickType clickType;
        public final ItemStack clickedItem;

        Click(Player player, ClickType clickType, ItemStack clickedItem) {
            this.player = player;
            this.clickType = clickType;
            this.clickedItem = clickedItem;
        }
    }
}
