/*
 * Builds the sub-line editor from the scoreboard config each time it is constructed. No action
 * updates buttons in place: each one writes the config, saves it, reloads the plugin and opens a
 * freshly built GUI. Sub-line buttons read from board.<line>.lines, the add button appends to that
 * same list through an anvil prompt, and the return button goes back to the overview.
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
 * Six-row editor for the sub-lines of one scoreboard entry, stored as the string list
 * board.<line>.lines.
 */
public class EditorLineEditor extends Gui {

    private final InfiniteScoreboard instance;
    private final Player player;
    private String line;

    public EditorLineEditor(Player player, InfiniteScoreboard instance, String line) {
        super(6);
        this.player = player;
        this.instance = instance;
        this.line = line;

        setDefaultItem(GuiUtils.getBorderItem(CompatibleMaterial.BLACK_STAINED_GLASS_PANE));

        setTitle("ISB » Line Editor");

        constructGui(line);
    }

    public void constructGui(String line) {
        // Starts one below the first slot of the third row, because the loop increments before
        // use: the first sub-line lands in slot 18 and the second in 19.
        int slot = 17;

        for (String subLine : instance.getScoreboardConfig().getStringList("board." + line + ".lines")) {
            slot++;

            setButton(slot, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText(subLine)), event -> {
                if (event.clickType == ClickType.DROP) {
                    List<String> list = instance.getScoreboardConfig().getStringList("board." + line + ".lines");
                    // The stored entry is found by turning section signs in the button name back
                    // into ampersands. List.remove drops only the first equal string, so if two
                    // sub-lines are identical only one is removed.
                    list.remove(event.clickedItem.getItemMeta().getDisplayName().replace("§", "&"));
                    player.sendMessage(event.clickedItem.getItemMeta().getDisplayName());
                    instance.getScoreboardConfig().set("board." + line + ".lines", list);
                    instance.getScoreboardConfig().save();

                    // An entry with no sub-lines left is removed as a whole, interval included,
                    // and the player returns to the overview instead of this editor.
                    if (list.isEmpty()) {
                        instance.getScoreboardConfig().set("board." + line, null);
                        instance.getScoreboardConfig().save();
                        instance.reloadConfig();
                        player.closeInventory();
                        instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));
                    } else {
                        // Otherwise this editor is rebuilt from the reloaded config, so the
                        // removed button is gone.
                        instance.reloadConfig();
                        player.closeInventory();
                        instance.getGuiManager().showGUI(player, new EditorLineEditor(player, instance, line));
                    }
                }
            });
        }

        // Slot 49 is the centre of the bottom row, next to the return button at 48.
        setButton(49, GuiUtils.createButtonItem(CompatibleMaterial.EMERALD, TextUtils.formatText("&aAdd Line")), event -> {
            AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
                // Only a click on the output slot commits, but the close and destroy flags below
                // are set for a click on any slot.
                if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
                    player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                    // The write runs as a main-thread task; the text is stored exactly as getName
                    // returns it, unformatted, after the existing sub-lines.
                    Bukkit.getServer().getScheduler().runTask(instance, () -> {
                        List<String> list = instance.getScoreboardConfig().getStringList("board." + line + ".lines");
                        list.add(anvilEvent.getName());
                        instance.getScoreboardConfig().set("board." + line + ".lines", list);
                        instance.getScoreboardConfig().save();
                        instance.reloadConfig();
                    });
                    player.closeInventory();
                    // The overview, not this editor, is shown one tick later and is built from
                    // whatever the config holds by then.
                    Bukkit.getServer().getScheduler().runTaskLater(instance, () -> {
                        instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));
                    }, 1L);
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

        setButton(48, GuiUtils.createButtonItem(CompatibleMaterial.OAK_DOOR, TextUtils.formatText("&cReturn")), event -> {
            player.closeInventory();
            instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));
        });

        ItemStack item = new ItemStack(CompatibleMaterial.PAINTING.getMaterial());
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(TextUtils.formatText("&aInformation"));
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(TextUtils.formatText("&aPress Q &7to delete a"));
        lore.add(TextUtils.formatText("&7sub-line."));
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        // Slot 4 is the middle of the top row.
        setItem(4, item);
    }

}
