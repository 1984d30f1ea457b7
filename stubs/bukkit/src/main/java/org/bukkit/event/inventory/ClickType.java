// Stand-in for the Bukkit API (not served by any registry): how an inventory slot was clicked, for running and testing InfiniteScoreboard.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, MIDDLE, NUMBER_KEY, DOUBLE_CLICK, DROP, CONTROL_DROP
}
