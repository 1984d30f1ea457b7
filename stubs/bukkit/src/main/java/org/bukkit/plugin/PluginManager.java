// Stand-in for the Bukkit API (not served by any registry): loads, enables and disables plug-ins; commands and events, for running and testing InfiniteScoreboard.
package org.bukkit.plugin;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarFile;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final Logger logger;
    private final Map<String, Plugin> plugins = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
        this.logger = server.getLogger();
    }

    // The jars share one class loader; each plug-in reads resources from its own base URL.
    public void loadPlugins(File dir, String... classpathNames) {
        Map<PluginDescriptionFile, String> found = new LinkedHashMap<>();
        List<URL> jars = new ArrayList<>();
        List<PluginDescriptionFile> fromJars = new ArrayList<>();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".jar"));
        Arrays.sort(files = files == null ? new File[0] : files);
        for (File f : files) {
            try (JarFile jf = new JarFile(f); InputStream in = jf.getInputStream(jf.getEntry("plugin.yml"))) {
                jars.add(f.toURI().toURL());
                fromJars.add(new PluginDescriptionFile(in));
                found.put(fromJars.get(fromJars.size() - 1), "jar:" + f.toURI().toURL() + "!/");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Could not load " + f, e);
            }
        }
        ClassLoader jarLoader = new URLClassLoader(jars.toArray(new URL[0]), getClass().getClassLoader());
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<String> wanted = new ArrayList<>(Arrays.asList(classpathNames));
        try {
            for (URL url : Collections.list(cl.getResources("plugin.yml"))) {
                try (InputStream in = url.openStream()) {
                    PluginDescriptionFile d = new PluginDescriptionFile(in);
                    if (wanted.remove(d.getName())) {
                        found.put(d, url.toString().replaceFirst("plugin\\.yml$", ""));
                    }
                }
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not scan the class path", e);
        }
        Set<String> names = new HashSet<>(plugins.keySet());
        List<PluginDescriptionFile> pending = new ArrayList<>(found.keySet());
        pending.removeIf(d -> !names.add(d.getName()));
        for (boolean again = true; again;) {
            again = pending.removeIf(d -> !names.containsAll(d.getDepend()) && names.remove(d.getName())
                    && severe("Could not load " + d.getName() + ": missing one of " + d.getDepend()));
        }
        while (!pending.isEmpty()) {
            PluginDescriptionFile next = pending.stream().filter(d -> pending.stream().noneMatch(o -> o != d
                    && (d.getDepend().contains(o.getName()) || d.getSoftDepend().contains(o.getName())))).findFirst().orElse(pending.get(0));
            pending.remove(next);
            String name = next.getName();
            try {
                boolean jar = fromJars.contains(next);
                JavaPlugin p = JavaPlugin.create(next, jar ? jarLoader : cl, found.get(next), jar, new File(dir, name));
                plugins.put(name, p);
                next.getCommands().forEach((cmd, props) -> {
                    PluginCommand pc = new PluginCommand(cmd, p, props);
                    commands.putIfAbsent(cmd.toLowerCase(), pc);
                    pc.getAliases().forEach(a -> commands.putIfAbsent(a.toLowerCase(), pc));
                });
                p.onLoad();
            } catch (Throwable e) {
                plugins.remove(name);
                logger.log(Level.SEVERE, "Could not load " + name, e);
            }
        }
    }

    private boolean severe(String message) {
        logger.severe(message);
        return true;
    }

    /**
     * Bukkit's PluginManager has no getCommand, as commands are looked up through the server; here
     * labels and aliases are stored lower-cased and the first plugin to claim one keeps it.
     */
    public PluginCommand getCommand(String label) { return commands.get(label.toLowerCase()); }

    public void enablePlugins() {
        for (Plugin p : getPlugins()) {
            enablePlugin(p);
        }
    }

    public void disablePlugins() {
        List<Plugin> all = Arrays.asList(getPlugins());
        Collections.reverse(all);
        all.forEach(this::disablePlugin);
    }

    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
            ((JavaPlugin) plugin).setEnabled(true);
            try {
                plugin.onEnable();
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
                // Bukkit logs an enable failure and leaves the plugin marked enabled, while this
                // stub cancels its tasks, drops its handlers and marks it disabled.
                cleanUp(plugin);
            }
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            try {
                plugin.onDisable();
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
            cleanUp(plugin);
        }
    }

    private void cleanUp(Plugin plugin) {
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
        ((JavaPlugin) plugin).setEnabled(false);
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }
    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
    public boolean isPluginEnabled(String name) { return getPlugin(name) != null && getPlugin(name).isEnabled(); }
    /**
     * There is no enabled check; Bukkit throws IllegalPluginAccessException when a disabled plugin
     * registers listeners.
     */
    public void registerEvents(Listener listener, Plugin plugin) { HandlerList.register(listener, plugin); }
    public void callEvent(Event event) { HandlerList.call(event, logger); }

    /**
     * Not a Bukkit PluginManager method; it reads the node's default from the first plugin that
     * declares it.
     */
    public Boolean getPermissionDefault(String node, boolean op) {
        for (Plugin p : getPlugins()) {
            String d = p.getDescription().getPermissionDefault(node);
            if (d != null) {
                d = d.toLowerCase().replaceAll("[ _]", "");
                return d.equals("true") || !d.equals("false") && (d.startsWith("!") || d.startsWith("not") ? !op : op);
            }
        }
        return null;
    }
}
