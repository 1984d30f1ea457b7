/*
 * Entry point for a per-world scoreboard plugin built on the core base class. Enabling only
 * creates the config file and defers the rest by 40 ticks. The deferred task sets the locale and
 * picks a packet or Bukkit-API scoreboard implementation by server version. It then sets up player
 * storage, disabling the plugin on failure. Only after that does it create the handlers, register
 * the command tree, load online players and build board templates from the worlds section. Other
 * classes reach these pieces through the static instance and getters, which return null until that
 * task has run.
 */
package com.velvatec.infinitescoreboard;

import com.velvatec.infinitecore.InfinitePlugin;
import com.velvatec.infinitecore.command.CommandManager;
import com.velvatec.infinitecore.gui.GuiManager;
import com.velvatec.infinitescoreboard.commands.CommandDisplay;
import com.velvatec.infinitescoreboard.commands.CommandInfiniteScoreboard;
import com.velvatec.infinitescoreboard.commands.CommandReload;
import com.velvatec.infinitescoreboard.commands.CommandToggle;
import com.velvatec.infinitescoreboard.config.Config;
import com.velvatec.infinitescoreboard.config.StorageType;
import com.velvatec.infinitescoreboard.core.PlaceholderHandler;
import com.velvatec.infinitescoreboard.core.PlayerScoreboardHandler;
import com.velvatec.infinitescoreboard.enums.ConfigSetting;
import com.velvatec.infinitescoreboard.enums.ServerVersion;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardTemplateBuilder;
import com.velvatec.infinitescoreboard.objects.ScoreboardImplementation;
import com.velvatec.infinitescoreboard.objects.impl.BukkitImplementation;
import com.velvatec.infinitescoreboard.objects.impl.PacketImplementation;
import com.velvatec.infinitescoreboard.storage.PlayerStorage;
import com.velvatec.infinitescoreboard.util.Strings;

import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class InfiniteScoreboard extends InfinitePlugin {

    private static InfiniteScoreboard instance;

    private Config configFile;

    private PlayerStorage playerStorage;

    private PlayerScoreboardHandler scoreboardHandler;
    private CommandManager commandManager;
    private PlaceholderHandler placeholderHandler;
    private GuiManager guiManager;
    private com.velvatec.infinitecore.config.Config scoreboardConfig;

    private ScoreboardImplementation scoreboardImplementation;

    @Override
    public void onPluginEnable() {
        instance = this;
        this.configFile = new Config(this, "config");
        // 40 ticks is two seconds at the normal 20 ticks per second. Storage, handlers and
        // commands only exist once this task has run.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            // Passing false means that if the configured name matches the locale the base class
            // already loaded, its messages are not read again.
            setLocale(getConfigFile().getConfig().getString("system.locale"), false);

            ServerVersion serverVersion = ServerVersion.current();

            log(Level.INFO, "Detected server version: " + serverVersion.name());

            // This block only logs. FORCE_LEGACY on a non-legacy server is reported here but does
            // not affect which implementation is chosen below.
            if (!serverVersion.isLegacy()) {
                if (ConfigSetting.FORCE_LEGACY.getValue()) {
                    log(Level.INFO, "You are running the plugin in legacy mode! You can't use more than 32 characters on your scoreboard now!");
                }
            }

            // The packet implementation's constructor can throw reflection errors. When it does,
            // the stack trace is printed and the Bukkit-API implementation is used instead, the
            // same one that servers not fully supported get directly.
            if (!serverVersion.isFullySupported()) {
                scoreboardImplementation = new BukkitImplementation();
            } else {
                try {
                    scoreboardImplementation = new PacketImplementation();
                } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | SecurityException e) {
                    e.printStackTrace();
                    scoreboardImplementation = new BukkitImplementation();
                }
            }

            // Storage must be ready before the handlers below are built. On failure the task
            // returns early and leaves the handlers null, which onPluginDisable checks for.
            if (!setupStorage()) {
                log(Level.SEVERE, "Couldn't successfully set up the storage type requested! Please change it to SQLITE or YAML");
                Bukkit.getPluginManager().disablePlugin(this);
                return;
            }

            this.placeholderHandler = new PlaceholderHandler(true);
            this.scoreboardHandler = new PlayerScoreboardHandler(this);
            this.commandManager = new CommandManager(this);
            this.commandManager.addCommand(new CommandInfiniteScoreboard(this))
                    .addSubCommands(new CommandDisplay(this), new CommandToggle(this), new CommandReload(this));
            this.guiManager = new GuiManager(this);
            scoreboardHandler.loadOnlinePlayers();
            loadScoreboards();

            // The placeholder expansion is registered only when PlaceholderAPI is enabled, so the
            // plugin also runs without it.
            if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
                new InfiniteScoreboardPlaceholders(this).register();

            new Metrics(this, 5654);

            console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8========================================="));
            console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2Infinite Scoreboard &e" + instance.getDescription().getVersion()));
            console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Infinite Scoreboard has been &2Enabled"));
            console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8========================================="));
        }, 40L);
    }

    @Override
    public void onPluginDisable() {
        // Handlers are missing when the plugin is disabled before setup finished
        if (scoreboardHandler != null) scoreboardHandler.clearScoreboards();
        if (playerStorage != null) playerStorage.close();

        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8========================================="));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2Infinite Scoreboard &e" + instance.getDescription().getVersion()));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2Disabling &7Infinite Scoreboard..."));
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8========================================="));

        // Cleared only after the banner above, because that banner reads the version through
        // instance.
        instance = null;
    }

    @Override
    public void onConfigReload() {
        this.configFile.reloadConfig();
        loadScoreboards();
        setLocale(getConfig().getString("system.locale"), true);
        locale.reloadMessages();
    }

    @Override
    public List<com.velvatec.infinitecore.config.Config> getExtraConfig() {
        return null;
    }

    /**
     * Returns false when the name matches no StorageType, or when the chosen storage is not valid
     * or fails setup. The || short-circuits, so setup is only tried on valid storage.
     */
    public boolean setupStorage() {
        // An absent system.storage falls back to "YAML".
        String storageName = getConfigFile().getConfig().getString("system.storage", "YAML");

        StorageType storageType = StorageType.getStorage(storageName);

        if (storageType == null) {
            // Builds the list of supported names for the error, the enum names joined with ", ".
            String support = Strings.join(Stream.of(StorageType.values()).map(Enum::name).collect(Collectors.toList()), ", ");
            log(Level.SEVERE, "Can't find storage type named '" + storageName + "'! We currently only support '" + support + "'!");
            return false;
        }

        this.playerStorage = storageType.getPlayerStorage();

        if (!playerStorage.isValid(this) || !playerStorage.setup(this)) return false;

        // Move data from any other existing storage type into the selected one
        for (StorageType type : StorageType.values()) {
            if (type == storageType) continue;

            PlayerStorage typeStorage = type.getPlayerStorage();

            // A storage type that is not valid here is skipped without checking it for data. For a
            // valid one that exists, clearAll's result goes straight into importAll, so its
            // contents are emptied into the selected storage.
            if (!typeStorage.isValid(this)) continue;

            if (typeStorage.exists(this)) playerStorage.importAll(typeStorage.clearAll(this));
        }

        return true;
    }

    /**
     * If either worlds or permissions is missing, the method returns before clearing, and the
     * current boards stay in place. Otherwise all boards are cleared, then rebuilt from the
     * config, then the handler is initialised.
     */
    public void loadScoreboards() {
        this.configFile.reloadConfig();

        if (!configFile.contains("worlds")) return;
        if (!configFile.contains("permissions")) return;

        scoreboardHandler.clearScoreboards();

        // getKeys(false) yields only the direct children of worlds, one template builder per key.
        // The build result is not kept here.
        for (String key : configFile.getConfig().getConfigurationSection("worlds").getKeys(false)) {
            PlayerScoreboardTemplateBuilder builder = new PlayerScoreboardTemplateBuilder(key, this);

            builder.build();
        }

        scoreboardHandler.init();
    }

    /**
     * params are handed to Logger.log as the values for {0}-style placeholders in the message.
     */
    public void log(Level level, String message, Object... params) {
        this.getLogger().log(level, message, params);
    }

    public Config getConfigFile() {
        return configFile;
    }

    public PlayerStorage getPlayerStorage() {
        return playerStorage;
    }

    public PlayerScoreboardHandler getScoreboardHandler() {
        return scoreboardHandler;
    }

    public PlaceholderHandler getPlaceholderHandler() {
        return placeholderHandler;
    }

    public ScoreboardImplementation getScoreboardImplementation() {
        return scoreboardImplementation;
    }

    public static InfiniteScoreboard getInstance() {
        return instance;
    }

    /**
     * Reads through the static instance and the core Config returned by getConfig, not through
     * configFile.
     */
    public String getString(String path) {
        return getInstance().getConfig().getString(path);
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    /**
     * The bundled board's file, made once and kept, so that a set and the save after it act on the
     * same data.
     */
    public com.velvatec.infinitecore.config.Config getScoreboardConfig() {
        if (scoreboardConfig == null)
            scoreboardConfig = new com.velvatec.infinitecore.config.Config(this, "scoreboards/default-board.yml");
        return scoreboardConfig;
    }
}
