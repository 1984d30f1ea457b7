/*
 * Base class for plugins built on this core: it owns the console sender, a core Config and the
 * active Locale. It makes Bukkit's enable and disable hooks final, so subclasses plug in through
 * onPluginEnable and onPluginDisable. Enabling prints a banner and loads the en_US locale before
 * the subclass hook runs, so subclasses start with a locale set. Bukkit's getConfig, reloadConfig
 * and saveConfig are routed to the core Config instead of Bukkit's own config file.
 */
package com.velvatec.infinitecore;

import com.velvatec.infinitecore.config.Config;
import com.velvatec.infinitecore.messages.Locale;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class InfinitePlugin extends JavaPlugin {

    protected ConsoleCommandSender console;
    protected Config config;

    protected String version;
    protected Locale locale;

    public InfinitePlugin() {
        this.console = Bukkit.getConsoleSender();
        this.config = new Config(this);
        this.version = "1.0.13";
    }

    public Config getCoreConfig() {
        return this.config;
    }

    public FileConfiguration getConfig() {
        return config.getFileConfig();
    }

    public ConsoleCommandSender getConsole() {
        return console;
    }

    public abstract void onConfigReload();

    public abstract List<Config> getExtraConfig();

    public abstract void onPluginEnable();

    public abstract void onPluginDisable();

    public final void onEnable() {
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8========================================="));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Infinite Core &ev" + version));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Infinite Core has been &6Enabled"));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8========================================="));
        locale = Locale.loadDefaultLocale(this, "en_US");
        onPluginEnable();
    }

    public final void onDisable() {
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8========================================="));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Infinite Core &ev" + version));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Disabling &7Infinite Core..."));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8========================================="));
        onPluginDisable();
    }

    @Override
    public void reloadConfig() {
        // The core Config reloads first, so the subclass hook reads fresh values.
        this.config.load();
        onConfigReload();
    }

    @Override
    public void saveConfig() {
        this.config.save();
    }

    public Locale getLocale() {
        return this.locale;
    }

    /**
     * For the same name nothing new is loaded, and the method returns true unless reload is asked
     * and reloadMessages fails. For another name the current locale is replaced only if loading
     * succeeds, so a failed load keeps the old locale and returns false.
     */
    public boolean setLocale(String locale, boolean reload) {
        if (this.locale != null)
            if (this.locale.getName().equals(locale)) return !reload || this.locale.reloadMessages();

        Locale l = Locale.loadLocale(this, locale);
        if (l != null) {
            this.locale = l;
            return true;
        } else return false;
    }
}
