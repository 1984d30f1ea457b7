/*
 * Loads a YAML file named after the given name from the plugin data folder, adds any top-level
 * keys it lacks from the bundled resource of the same name, and saves the result straight away.
 * Reads come from the in-memory YamlConfiguration. set and createSection write the whole file to
 * disk on every call. reloadConfig re-reads the file from disk and does not merge the bundled
 * defaults again.
 */
package com.velvatec.infinitescoreboard.config;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Represents a configuration.
 */
public class Config implements IConfig {

	public Config(InfiniteScoreboard plugin, String name) {
		this.plugin = plugin;
		this.name = name;
		this.configFile = new File(plugin.getDataFolder(), name + ".yml");
		this.config = YamlConfiguration.loadConfiguration(configFile);
		InputStream resource = plugin.getResource(name + ".yml");
		if (resource != null) {
			try (InputStreamReader reader = new InputStreamReader(resource)) {
				YamlConfiguration defaults = YamlConfiguration.loadConfiguration(reader);
				// Only top-level keys are compared, so a section already in the file is kept
				// whole. Example: with a file holding a.x and defaults holding a.x and a.y, a is
				// present and a.y is never added.
				for (String s : defaults.getKeys(false)) {
					if (config.contains(s))
						continue;
					config.set(s, defaults.get(s));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Saving here creates the file on first run, so later loads and reloads find it.
		saveConfig();
	}

	/** Represents the name of the file */
	private String name;

	/** Represents the Yaml configuration file handler for this */
	private YamlConfiguration config;

	/** Represents the configuration file */
	private File configFile;

	/** Represents the current plugin */
	private InfiniteScoreboard plugin;

	public void saveConfig() {
		// Save failures are printed and swallowed, so callers such as set never see them.
		try {
			config.save(configFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reloadConfig() {
		configFile = new File(plugin.getDataFolder(), name + ".yml");
		// Edits made through getConfig() and never saved are lost here.
		config = YamlConfiguration.loadConfiguration(configFile);
		saveConfig();
	}

	public void set(String path, Object object) {
		config.set(path, object);
		saveConfig();
	}

	public boolean contains(String path) {
		return config.contains(path);
	}

	public int getInt(String path) {
		return config.getInt(path);
	}

	public String getString(String path) {
		return config.getString(path);
	}

	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}

	public Object get(String path) {
		return config.get(path);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = config.createSection(path);
		saveConfig();
		return section;
	}

	public YamlConfiguration getConfig() {
		return config;
	}

}
