package com.velvatec.infinitescoreboard.config;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Interface representing a configuration file.
 */
public interface IConfig {

	/**
	 * Config saves on every set and createSection; PlayerScoreboardFile changes only memory until
	 * this is called.
	 */
	public void saveConfig();

	public void reloadConfig();

	public void set(String path, Object object);

	public boolean contains(String path);

	public int getInt(String string);

	public String getString(String string);

	public boolean getBoolean(String string);

	public Object get(String string);

	public ConfigurationSection createSection(String string);

	public YamlConfiguration getConfig();

}
