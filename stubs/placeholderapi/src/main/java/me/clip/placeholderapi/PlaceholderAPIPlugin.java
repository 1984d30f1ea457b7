// Stand-in for PlaceholderAPI (not served by any registry): the plug-in main class, for running and testing InfiniteScoreboard.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    @Override public void onDisable() { PlaceholderAPI.unregisterAll(); }
}
