/*
 * Builds display items for screens: an item of the given material with a display name and optional
 * lore lines.
 */
package com.velvatec.infinitecore.gui;

import com.velvatec.infinitecore.compatibility.CompatibleMaterial;

import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiUtils {

    /**
     * A filler item with a blank name.
     */
    public static ItemStack getBorderItem(CompatibleMaterial material) {
        // No lore is passed here, so the empty varargs list leaves the item without lore.
        return createButtonItem(material, " ");
    }

    public static ItemStack createButtonItem(CompatibleMaterial material, String title, String... lore) {
        return createButtonItem(material, title, Arrays.asList(lore));
    }

    public static ItemStack createButtonItem(CompatibleMaterial material, String title, List<String> lore) {
        ItemStack item = new ItemStack(material.getMaterial());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(title);
        // Lore is set only when there are lines, so an empty list sets no lore at all.
        if (!lore.isEmpty()) meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
