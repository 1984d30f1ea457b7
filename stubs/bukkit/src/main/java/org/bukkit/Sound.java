// Stand-in for the Bukkit API (not served by any registry): the sounds the plug-in plays, for running and testing InfiniteScoreboard.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, UI_BUTTON_CLICK
}
