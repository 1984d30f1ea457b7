package com.velvatec.infinitecore.compatibility;

import org.bukkit.Material;

/**
 * Materials the screens use, by their current names.
 */
public enum CompatibleMaterial {
    BLACK_STAINED_GLASS_PANE, PAPER, EMERALD, OAK_DOOR, PAINTING;

    public Material getMaterial() {
        return Material.valueOf(name());
    }
}
