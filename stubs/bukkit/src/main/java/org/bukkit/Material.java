// Stand-in for the Bukkit API (not served by any registry): the item types the plug-in uses, for running and testing InfiniteScoreboard.
package org.bukkit;

public enum Material {
    AIR, STONE, PAPER, EMERALD, NAME_TAG, BLACK_STAINED_GLASS_PANE, OAK_DOOR, PAINTING, ANVIL
}
