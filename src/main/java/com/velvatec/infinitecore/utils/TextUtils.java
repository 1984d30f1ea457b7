/*
 * Converts '&' colour codes into the section-sign codes Minecraft displays, for one string or a
 * list.
 */
package com.velvatec.infinitecore.utils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;

public class TextUtils {

    /**
     * Translates '&' colour codes.
     */
    public static String formatText(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> formatText(List<String> texts) {
        // Builds a new list and leaves the input list as it is.
        return texts.stream().map(TextUtils::formatText).collect(Collectors.toList());
    }
}
