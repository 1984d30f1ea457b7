/*
 * Shows one player an anvil built from the slots set beforehand and reports clicks in it to a
 * handler. open creates the inventory, registers this object as a listener and opens the anvil.
 * onClick cancels every click, reads the output item's name and passes the slot and name to the
 * handler. The event flags then decide whether the view closes and whether this listener is
 * removed.
 */
package com.velvatec.infinitescoreboard.utils;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * An anvil for one player to type a name into. A click in it runs the handler with the slot and the
 * name typed, which is the output item's name.
 */
public class AbstractAnvilGUI implements Listener, InventoryHolder {

    private final Player player;
    private final AnvilClickEventHandler handler;
    private final Map<AnvilSlot, ItemStack> items = new EnumMap<>(AnvilSlot.class);
    private Inventory inventory;

    public AbstractAnvilGUI(Player player, AnvilClickEventHandler handler) {
        this.player = player;
        this.handler = handler;
    }

    public void setSlot(AnvilSlot slot, ItemStack item) {
        items.put(slot, item);
    }

    public void open() {
        inventory = Bukkit.createInventory(this, InventoryType.ANVIL);
        // EnumMap iterates in slot order, and each ordinal is the anvil index: INPUT_LEFT 0,
        // INPUT_RIGHT 1, OUTPUT 2.
        items.forEach((slot, item) -> inventory.setItem(slot.ordinal(), item));
        Bukkit.getPluginManager().registerEvents(this, JavaPlugin.getPlugin(InfiniteScoreboard.class));
        player.openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        // Null until open has run.
        return inventory;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Each opened anvil registers its own listener, so comparing inventory identity makes each
        // instance react only to its own anvil.
        if (event.getInventory() != inventory) return;
        event.setCancelled(true);
        // Clicks in the player's own inventory have raw slots 3 and up; they stay cancelled but
        // never reach the handler.
        if (event.getRawSlot() < 0 || event.getRawSlot() >= AnvilSlot.values().length) return;

        ItemStack output = inventory.getItem(AnvilSlot.OUTPUT.ordinal());
        // Example: if the output item is named "Lobby", the event's name is "Lobby"; with no
        // output item or no display name it is "".
        String name = output != null && output.hasItemMeta() && output.getItemMeta().hasDisplayName() ? output.getItemMeta().getDisplayName() : "";
        AnvilClickEvent clickEvent = new AnvilClickEvent(AnvilSlot.values()[event.getRawSlot()], name);
        handler.onAnvilClick(clickEvent);

        // Both flags start false, so the anvil stays open and the listener stays registered unless
        // the handler sets them.
        if (clickEvent.willClose) player.closeInventory();
        if (clickEvent.willDestroy) HandlerList.unregisterAll(this);
    }

    /**
     * In the order of the anvil's slots.
     */
    public enum AnvilSlot {
        INPUT_LEFT, INPUT_RIGHT, OUTPUT
    }

    public interface AnvilClickEventHandler {
        void onAnvilClick(AnvilClickEvent event);
    }

    public static class AnvilClickEvent {
        private final AnvilSlot slot;
        private final String name;
        private boolean willClose;
        private boolean willDestroy;

        public AnvilClickEvent(AnvilSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public AnvilSlot getSlot() {
            return slot;
        }

        public String getName() {
            return name;
        }

        public void setWillClose(boolean willClose) {
            this.willClose = willClose;
        }

        public void setWillDestroy(boolean willDestroy) {
            this.willDestroy = willDestroy;
        }
    }
}
