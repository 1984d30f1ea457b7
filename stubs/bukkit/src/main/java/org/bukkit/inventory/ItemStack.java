// Stand-in for the Bukkit API (not served by any registry): a stack of items with optional meta, for running and testing InfiniteScoreboard.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta == null ? new ItemMeta() : meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public boolean hasItemMeta() { return meta != null && (meta.hasDisplayName() || meta.hasLore()); }

    @Override
    public ItemStack clone() {
        ItemStack c = new ItemStack(type);
        c.setItemMeta(meta);
        return c;
    }
}
