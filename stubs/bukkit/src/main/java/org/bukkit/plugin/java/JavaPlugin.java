// Stand-in for the Bukkit API (not served by any registry): base class of a plug-in's main class, for running and testing InfiniteScoreboard.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> INSTANCES = new ConcurrentHashMap<>();
    private static Object[] pending;
    private final PluginDescriptionFile description;
    private final ClassLoader classLoader;
    private final String resourceBase;
    private final boolean ownJar;
    private final File dataFolder;
    private final Logger logger;
    private volatile boolean enabled;
    private FileConfiguration config;

    // The main class's constructor already knows description, data folder, logger and resources.
    public static synchronized JavaPlugin create(PluginDescriptionFile desc, ClassLoader loader, String resourceBase,
            boolean ownJar, File dataFolder) throws ReflectiveOperationException {
        pending = new Object[] {desc, loader, resourceBase, ownJar, dataFolder};
        try {
            return Class.forName(desc.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } finally {
            pending = null;
        }
    }

    protected JavaPlugin() {
        // Bukkit requires the plugin's own class loader here; this stub reads values staged by
        // create, so constructing outside create fails.
        Object[] init = pending;
        description = (PluginDescriptionFile) init[0];
        classLoader = (ClassLoader) init[1];
        resourceBase = (String) init[2];
        ownJar = (Boolean) init[3];
        dataFolder = (File) init[4];
        String prefix = "[" + description.getName() + "] ";
        logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord r) {
                r.setMessage(prefix + r.getMessage());
                super.log(r);
            }
        };
        logger.setParent(Bukkit.getLogger());
        INSTANCES.put(getClass(), this);
    }

    /**
     * Returns null when no instance of that exact class exists, where Bukkit throws instead.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) { return clazz.cast(INSTANCES.get(clazz)); }
    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public Logger getLogger() { return logger; }
    @Override public final String getName() { return description.getName(); }
    @Override public final boolean isEnabled() { return enabled; }
    /**
     * Only flips the flag; Bukkit's protected setEnabled also runs onEnable or onDisable, which
     * PluginManager calls itself here.
     */
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }
    @Override public Server getServer() { return Bukkit.getServer(); }

    @Override
    public InputStream getResource(String path) {
        try {
            URLConnection c = new URL(resourceBase + path).openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException e) {
            return ownJar ? null : classLoader.getResourceAsStream(path);
        }
    }

    @Override
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + getName());
            }
            // An existing file is kept silently when replace is false; Bukkit logs a warning.
            if (replace || !out.exists()) {
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out, e);
        }
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * No defaults are attached from the embedded config.yml, as Bukkit does.
     */
    @Override public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public PluginCommand getCommand(String name) {
        PluginCommand c = getServer().getPluginManager().getCommand(name);
        return c != null && c.getPlugin() == this ? c : null;
    }

    @Override public void onLoad() { }
    @Override public void onEnable() { }
    @Override public void onDisable() { }
}
