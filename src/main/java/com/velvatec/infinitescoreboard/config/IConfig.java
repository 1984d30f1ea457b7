/*
 * Common contract for YAML-backed configuration files: path-based reads and writes, saving,
 * reloading, creating sections, and access to the underlying YamlConfiguration.
 */
package com.velvatec.infinitescoreboard.config;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Interface representing a configuration file.
 */
public interface IConfig {

	public void saveConfig();

	public void reloadConfig();

	public void set(String path, Object object);

	public boolean contains(String path);

	public int getInt(String path);

	public String getString(String path);

	public boolean getBoolean(String path);

	public Object get(String path);

	public ConfigurationSection createSection(String path);

	public YamlConfiguration getConfig();

}
