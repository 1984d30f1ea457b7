/*
 * Opens Gui screens and routes clicks in them to the Gui's slot actions. The constructor registers
 * this listener, so a second instance would run each button action twice.
 */
package com.velvatec.infinitecore.gui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Opens screens and handles clicks in them: a click is cancelled and runs that slot's action.
 */
public class GuiManager implements Listener {

    public GuiManager(JavaPlugin plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void showGUI(Player player, Gui gui) {
        player.openInventory(gui.getInventory());
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof Gui)) return;
        // Cancelling comes first, so items can't be taken or placed whether or not the slot has an
        // action; raw slots number the screen from 0.
        event.setCancelled(true);
        ((Gui) event.getInventory().getHolder()).click((Player) event.getWhoClicked(), event.getRawSlot(), event.getClick(), event.getCurrentItem());
    }
}
