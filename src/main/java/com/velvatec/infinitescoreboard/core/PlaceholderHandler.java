/*
 * Passes text through PlaceholderAPI only when the flag given at construction is set and that
 * plugin is enabled at the moment of the call. Otherwise replacePlaceholders returns the text
 * unchanged.
 */
package com.velvatec.infinitescoreboard.core;

import com.velvatec.infinitescoreboard.enums.PatternType;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlaceholderHandler {
	private boolean placeholderEnabled;

	public PlaceholderHandler(boolean placeholderEnabled) {
		this.placeholderEnabled = placeholderEnabled;
	}

	public boolean isPlaceholderEnabled() {
		return placeholderEnabled;
	}

	public String replacePlaceholders(Player player, String s) {
		if (placeholderEnabled && Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
			return PlaceholderAPI.setPlaceholders(player, s);
		return s;
	}

	public boolean containsPlaceholders(String s) {
		if (placeholderEnabled && Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
			return PlaceholderAPI.containsPlaceholders(s);
		// Fallback detection with the plugin's own placeholder pattern; null text counts as having
		// no placeholders.
		return s != null && PatternType.PLACEHOLDER.getMatcher(s).find();
	}
}
