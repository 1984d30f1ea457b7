// Stand-in for the Bukkit API (not served by any registry): a loaded plug-in, for running and testing InfiniteScoreboard.
package org.bukkit.plugin;

import java.io.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    File getDataFolder();
    PluginDescriptionFile getDescription();
    Logger getLogger();
    boolean isEnabled();
    String getName();
    Server getServer();
    FileConfiguration getConfig();
    void reloadConfig();
    void saveConfig();
    InputStream getResource(String path);
    void saveResource(String path, boolean replace);
    void onLoad();
    void onEnable();
    void onDisable();
}
