package com.velvatec.infinitecore.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder, read when made and again on each load, written by save.
 */
public class Config extends YamlConfiguration {

    private final File file;

    public Config(JavaPlugin plugin) {
        this(plugin, "config.yml");
    }

    public Config(JavaPlugin plugin, String path) {
        this.file = new File(plugin.getDataFolder(), path);
        load();
    }

    public FileConfiguration getFileConfig() {
        return this;
    }

    /**
     * A missing file loads as an empty configuration.
     */
    public void load() {
        try {
            if (file.exists()) load(file);
            else loadFromString("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
