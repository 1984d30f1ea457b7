/*
 * Resolves message keys for one locale. Each lookup tries the data-folder file first, then the
 * bundled resource for the locale, and finally returns the key itself. If the locale has no
 * bundled resource, the bundled file of the default locale is used instead. The default name is
 * static and set by the most recent loadDefaultLocale call.
 */
package com.velvatec.infinitecore.messages;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The messages of one locale, kept in locales/<name>.yml in the data folder. Bundled files are copied
 * there when missing; a key missing from the file falls back to the bundled text.
 */
public class Locale {

    private static final String PREFIX = "general.prefix";
    private static String defaultName;

    private final JavaPlugin plugin;
    private final String name;
    private final File file;
    private final YamlConfiguration bundled;
    private YamlConfiguration messages = new YamlConfiguration();

    private Locale(JavaPlugin plugin, String name) {
        this.plugin = plugin;
        this.name = name;
        this.file = new File(plugin.getDataFolder(), path(name));
        InputStream resource = plugin.getResource(path(name));
        // A locale without its own bundled file still gets the default locale's texts as a
        // fallback.
        if (resource == null) resource = plugin.getResource(path(defaultName));
        this.bundled = resource == null ? new YamlConfiguration()
                : YamlConfiguration.loadConfiguration(new InputStreamReader(resource, StandardCharsets.UTF_8));
        reloadMessages();
    }

    private static String path(String name) {
        return "locales/" + name + ".yml";
    }

    /**
     * Gives null when there is no messages file of that name, in the data folder or bundled.
     */
    public static Locale loadLocale(JavaPlugin plugin, String name) {
        if (name == null) return null;
        // Copies the bundled file only if one exists, and the false flag leaves an existing
        // data-folder file unchanged.
        if (plugin.getResource(path(name)) != null) plugin.saveResource(path(name), false);
        if (!new File(plugin.getDataFolder(), path(name)).exists()) return null;
        return new Locale(plugin, name);
    }

    public static Locale loadDefaultLocale(JavaPlugin plugin, String name) {
        defaultName = name;
        Locale locale = loadLocale(plugin, name);
        // Unlike loadLocale this never gives null: with no file at all the locale uses the bundled
        // texts, and reloadMessages logs the missing file.
        return locale != null ? locale : new Locale(plugin, name);
    }

    public String getName() {
        return name;
    }

    public boolean reloadMessages() {
        try {
            YamlConfiguration loaded = new YamlConfiguration();
            loaded.load(file);
            // The new configuration replaces the old one only after a complete load, so a broken
            // file keeps the previous messages.
            messages = loaded;
            return true;
        } catch (Exception e) {
            plugin.getLogger().warning("Couldn't load the messages of locale " + name + ": " + e.getMessage());
            return false;
        }
    }

    public Message getMessage(String key) {
        return new Message(text(PREFIX), text(key));
    }

    private String text(String key) {
        // Example: a key found nowhere, such as "command.x", comes back as the text "command.x".
        return messages.getString(key, bundled.getString(key, key));
    }
}
