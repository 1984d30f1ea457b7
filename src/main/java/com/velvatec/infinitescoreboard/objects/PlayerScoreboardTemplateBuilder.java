/*
 * Turns one "worlds.<key>" entry of the plugin config into scoreboard templates registered with
 * the scoreboard handler. build() first checks whether the key names a WorldOption, matching each
 * option's keyword case-insensitively. If so, the string value becomes that option's single
 * template file. Otherwise a plain string value gives one template under the key, and a list gives
 * one template per entry. A key that is missing or holds another type registers nothing.
 */
package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.enums.WorldOption;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerScoreboardTemplateBuilder {
	private String key;
	private InfiniteScoreboard plugin;

	public void build() {
		YamlConfiguration config = plugin.getConfigFile().getConfig();

		// The first matching option wins, and the return stops the key from also being registered
		// as a plain world name.
		for (WorldOption option : WorldOption.values()) {
			if (option.getKeyWord().equalsIgnoreCase(key)) {
				String file = config.getString("worlds." + key).replaceAll(".yml", "");
				build(option, file);
				return;
			}
		}

		// The isList check keeps list values out of this branch, so a list only reaches the loop
		// in the next branch.
		if (config.get("worlds." + key) instanceof String && !config.isList("worlds." + key)) {
			String file = config.getString("worlds." + key).replaceAll(".yml", "");
			build(key, file);
		} else if (config.isList("worlds." + key)) {
			List<String> files = config.getStringList("worlds." + key);
			build(key, files);
		}
	}

	private void build(WorldOption option, String file) {
		plugin.getScoreboardHandler().addTemplate(option, file);
	}

	private void build(String key, String file) {
		plugin.getScoreboardHandler().addTemplate(key, file);
	}

	/**
	 * Entries are registered in list order, one addTemplate call each, so a list of two files adds
	 * two templates under the same key.
	 */
	private void build(String key, List<String> files) {
		for (String file : files) {
			build(key, file);
		}
	}

	public PlayerScoreboardTemplateBuilder(String key, InfiniteScoreboard plugin) {
		this.key = key;
		this.plugin = plugin;
	}
}
