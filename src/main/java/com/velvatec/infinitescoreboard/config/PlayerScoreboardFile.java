package com.velvatec.infinitescoreboard.config;

import com.google.common.io.ByteStreams;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.display.attribute.ConfigAttribute;
import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.enums.AttributeType;
import com.velvatec.infinitescoreboard.enums.LineType;
import com.velvatec.infinitescoreboard.enums.PatternType;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardLineTemplate;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Represents a configuration for a scoreboard.
 */
public class PlayerScoreboardFile implements IConfig {

	/**
	 * Board files live under scoreboards/. A missing one is created as a byte copy of the bundled
	 * default-board.yml, so every new board starts with that layout.
	 */
	public PlayerScoreboardFile(InfiniteScoreboard plugin, String name) {
		this.plugin = plugin;
		this.name = name;
		File folder = new File(plugin.getDataFolder() + "/scoreboards");
		if (!folder.exists()) {
			// mkdir creates only the final directory, so the plugin data folder must already
			// exist.
			folder.mkdir();
		}
		this.configFile = new File(folder, name + ".yml");
		try (InputStream in = plugin.getResource("default-board.yml")) {
			if (in != null) {
				if (!configFile.exists()) {
					configFile.createNewFile();
					try (OutputStream out = new FileOutputStream(configFile)) {
						ByteStreams.copy(in, out);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.config = YamlConfiguration.loadConfiguration(configFile);
		// default-board is not saved back, so its file keeps the copied bytes unchanged; every
		// other board is rewritten on load.
		if (!name.equalsIgnoreCase("default-board")) {
			saveConfig();
		}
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
		try {
			config.save(configFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reloadConfig() {
		configFile = new File(plugin.getDataFolder() + "/scoreboards", name + ".yml");
		config = YamlConfiguration.loadConfiguration(configFile);
	}

	/**
	 * Unlike Config, set and createSection change only memory; call saveConfig to persist.
	 */
	public void set(String path, Object object) {
		config.set(path, object);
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
		return config.createSection(path);
	}

	public YamlConfiguration getConfig() {
		return config;
	}

	/** Represents a set containing the range of line types */
	private static EnumSet<LineType> range = EnumSet.range(LineType.values()[1],
			LineType.values()[LineType.values().length - 1]);

	/**
	 * Loads the lines from this config.
	 * 
	 * @return list of lines
	 */
	public List<PlayerScoreboardLineTemplate> loadLines() {
		// Throws when the board section is missing. Line order follows the key order under board.
		if (!(config.contains("board"))) {
			throw new RuntimeException("Board is null in '" + this.name + ".yml'!");
		}
		List<PlayerScoreboardLineTemplate> lines = new ArrayList<>();
		for (String display : config.getConfigurationSection("board").getKeys(false)) {
			// A missing lines list gives an empty list, and so a line with no tags.
			List<String> text = this.config.getStringList("board." + display + ".lines");
			int update = this.config.getInt("board." + display + ".interval", 0);
			// The default score is the 1-based position: the third entry gets "3". The score is
			// kept as text and read as a DOUBLE attribute.
			String score = this.config.getString("board." + display + ".score", "" + (lines.size() + 1));
			lines.add(this.build(text, update, score, this.config.getBoolean("board." + display + ".random")));
		}
		return lines;
	}

	/**
	 * Builds a template line using the text, update and score.
	 * 
	 * @param text   texts
	 * @param update time to refresh
	 * @param score  line score
	 * @param random whether the texts are shown in random order
	 * @return template line
	 */
	private PlayerScoreboardLineTemplate build(List<String> text, int update, String score, boolean random) {
		List<PlayerScoreboardTag> tags = new ArrayList<>();
		ConfigAttribute attribute = new ConfigAttribute("score", AttributeType.DOUBLE, score);
		for (String displaytext : text) {
			tags.add(this.build(displaytext, update));
		}
		return new PlayerScoreboardLineTemplate(tags, update, attribute, random);
	}

	/**
	 * Creates a player scoreboard tag.
	 * 
	 * @param text   text
	 * @param update time to refresh
	 * @return scoreboard tag
	 */
	private PlayerScoreboardTag build(String text, int update) {
		// Group 1 is the tag name, group 2 its attribute text and group 3 the displayed text.
		Matcher matcher = PatternType.TAG.getMatcher(text);
		PlayerScoreboardTag tag = null;
		if (matcher.find()) {
			String tagName = matcher.group(1);
			for (LineType type : range) {
				if (type.getName().equalsIgnoreCase(tagName)) {
					TagAttributes attributes = type.newAttributes();
					Matcher m = PatternType.ATTRIBUTE.getMatcher(matcher.group(2).trim());
					while (m.find()) {
						// Each attribute match is read as a key=value pair, split at the first '='; a
						// key with no value keeps the default.
						String[] attribute = m.group(0).trim().split("=", 2);
						attributes.applyValue(attributes.getAttribute(attribute[0]), attribute.length > 1 ? attribute[1] : null);
					}
					// For UPDATE tags, a stay of exactly "60" is replaced by the line's interval;
					// any other stay is kept.
					if (type.equals(LineType.UPDATE)) {
						if (attributes.getValue("stay").equalsIgnoreCase("60")) {
							attributes.applyValue("stay", "" + update);
						}
					}
					tag = type.newTag(attributes, matcher.group(3));
					break;
				}
			}
		}
		// Text with no tag, or with a tag name not found in range, becomes a DEFAULT tag holding
		// the whole raw text.
		if (tag == null) {
			tag = LineType.DEFAULT.newTag(null, text);
		}
		return tag;
	}

	public File getConfigFile() {
		return configFile;
	}

	public String getName() {
		return name;
	}

	public InfiniteScoreboard getPlugin() {
		return plugin;
	}

}
