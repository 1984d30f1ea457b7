/*
 * Renders the entries of the scoreboard config's board section as buttons and turns each click
 * into a config edit. Every edit follows the same sequence: change the key, save the config,
 * reload the plugin, then open a new EditorOverviewGui so the buttons reflect the saved state.
 * Deletions do this at once, while anvil prompts hand the write to a main-thread task and delay
 * the reopen by one tick. The lineNumber field links construction to the add button: the loop
 * leaves it at the entry count, and the add handler advances it past keys already taken.
 */
package com.velvatec.infinitescoreboard.gui;

import com.velvatec.infinitecore.compatibility.CompatibleMaterial;
import com.velvatec.infinitecore.compatibility.CompatibleSound;
import com.velvatec.infinitecore.gui.Gui;
import com.velvatec.infinitecore.gui.GuiUtils;
import com.velvatec.infinitecore.utils.TextUtils;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.utils.AbstractAnvilGUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Overview of every entry under board, one button per key. Q deletes an entry, left-click
 * edits its sub-lines and right-click sets its interval.
 */
public class EditorOverviewGui extends Gui {

    private final InfiniteScoreboard instance;
    private final Player player;
    /**
     * Stays 0 when the board section has no entries, so the first entry added is line-0.
     */
    private int lineNumber = 0;

    public EditorOverviewGui(Player player, InfiniteScoreboard instance) {
        super(6);
        this.player = player;
        this.instance = instance;

        setDefaultItem(GuiUtils.getBorderItem(CompatibleMaterial.BLACK_STAINED_GLASS_PANE));

        setTitle("ISB » Editor Overview");

        constructGui();
    }

    public void constructGui() {
        // Entry buttons start at slot 18, the first slot of the third row, because slot is
        // incremented before use.
        int slot = 17;

        // getKeys(false) yields only the direct children, the entry names, not their nested
        // interval and lines keys. The board section must exist here.
        for (String line : instance.getScoreboardConfig().getConfigurationSection("board").getKeys(false)) {
            slot++;
            // After the loop this equals the number of entries; with three keys the last
            // assignment is 20 - 17 = 3.
            setLineNumber(slot - 17);

            // Each button is labelled with the entry key, and the entry's sub-lines, run through
            // formatText, are passed as the item's extra text.
            setButton(slot, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, line, TextUtils.formatText(instance.getScoreboardConfig().getStringList("board." + line + ".lines"))), event -> {
                // Q removes the key together with its interval and sub-lines, then reopens the
                // overview without it.
                if (event.clickType == ClickType.DROP) {
                    instance.getScoreboardConfig().set("board." + line, null);
                    instance.getScoreboardConfig().save();
                    instance.reloadConfig();
                    player.closeInventory();
                    instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));
                } else if (event.clickType == ClickType.LEFT) {
                    // Left-click opens the sub-line editor for this key directly, without closing
                    // the current inventory first.
                    instance.getGuiManager().showGUI(player, new EditorLineEditor(player, instance, line));
                } else if (event.clickType == ClickType.RIGHT) {
                    AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
                        if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
                            player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                            Bukkit.getServer().getScheduler().runTask(instance, () -> {
                                // Text that is not a plain integer makes Integer.valueOf throw
                                // inside this task, so neither the interval nor the save takes
                                // effect.
                                instance.getScoreboardConfig().set("board." + line + ".interval", Integer.valueOf(anvilEvent.getName()));
                                instance.getScoreboardConfig().save();
                                instance.reloadConfig();
                            });
                            player.closeInventory();
                            // The overview reopens one tick after closeInventory and is queued
                            // after the write task.
                            Bukkit.getServer().getScheduler().runTaskLater(instance, () -> {
                                instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));
                            }, 1L);
                        }
                        // These flags are set on every anvil click, not only on the output slot.
                        anvilEvent.setWillClose(true);
                        anvilEvent.setWillDestroy(true);
                    });
                    ItemStack is = new ItemStack(Material.NAME_TAG);
                    ItemMeta im = is.getItemMeta();
                    im.setDisplayName("Enter new interval");
                    is.setItemMeta(im);
                    anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
                    anvilGui.open();
                }
            });
        }

        // New entries are named line-<n>, where n is the lineNumber field read at click time,
        // which starts at the entry count from construction and moves up past keys already taken.
        // With three entries the new key is line-3, or line-4 if line-3 exists.
        setButton(49, GuiUtils.createButtonItem(CompatibleMaterial.EMERALD, TextUtils.formatText("&aAdd Line")), event -> {
            AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
                if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
                    player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                    // The key search runs inside the task, against the config as it stands then;
                    // lineNumber keeps its advanced value for later adds from this same GUI.
                    Bukkit.getServer().getScheduler().runTask(instance, () -> {
                        while (instance.getScoreboardConfig().contains("board.line-" + lineNumber)) lineNumber++;
                        // Every new entry starts with an interval of 100. The key is new, so the
                        // list read below is empty and the typed text becomes its first sub-line.
                        instance.getScoreboardConfig().set("board.line-" + lineNumber + ".interval", 100);

                        List<String> list = instance.getScoreboardConfig().getStringList("board.line-" + lineNumber + ".lines");
                        list.add(anvilEvent.getName());
                        instance.getScoreboardConfig().set("board.line-" + lineNumber + ".lines", list);
                        instance.getScoreboardConfig().save();
                        instance.reloadConfig();
                    });
                    player.closeInventory();
                    Bukkit.getServer().getScheduler().runTaskLater(instance, () -> {
                        instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));
                    }, 1);
                }
                anvilEvent.setWillClose(true);
                anvilEvent.setWillDestroy(true);
            });
            ItemStack is = new ItemStack(Material.NAME_TAG);
            ItemMeta im = is.getItemMeta();
            im.setDisplayName("Enter");
            is.setItemMeta(im);
            anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
            anvilGui.open();
        });

        // Slot 4, the middle of the top row, is filled with setItem rather than setButton, so it
        // gets no click handler here.
        ItemStack item = new ItemStack(CompatibleMaterial.PAINTING.getMaterial());
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(TextUtils.formatText("&aInformation"));
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(TextUtils.formatText("&aPress Q &7to delete an"));
        lore.add(TextUtils.formatText("&7entire line."));
        lore.add(TextUtils.formatText("&aRight-Click &7to edit the"));
        lore.add(TextUtils.formatText("&7line interval."));
        lore.add(TextUtils.formatText("&aLeft-Click &7to edit sub-lines"));
        lore.add(TextUtils.formatText("&7of this line."));
        lore.add("");
        lore.add(TextUtils.formatText("&7The higher the interval, the"));
        lore.add(TextUtils.formatText("&7better the performance is!"));
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        setItem(4, item);
    }

    /**
     * Called once per entry during construction; the add handler changes the field directly.
     */
    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

}
