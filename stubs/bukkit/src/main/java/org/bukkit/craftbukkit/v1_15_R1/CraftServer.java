// Stand-in for the CraftBukkit server (not served by any registry): the server, its tick-counted scheduler and the console start command, for running and testing InfiniteScoreboard.
package org.bukkit.craftbukkit.v1_15_R1;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import java.util.stream.Collectors;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.*;
import org.bukkit.scoreboard.ScoreboardManager;

public class CraftServer implements Server, BukkitScheduler {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");
    private final Thread mainThread = Thread.currentThread();
    private final ConsoleCommandSender console = new ConsoleCommandSender(LOGGER);
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread");
        t.setDaemon(true);
        return t;
    });
    private long currentTick;
    private int nextId = 1;

    static {
        LOGGER.setUseParentHandlers(false);
        LOGGER.addHandler(new StreamHandler() {
            @Override
            public synchronized void publish(LogRecord r) {
                StringWriter trace = new StringWriter();
                if (r.getThrown() != null) {
                    r.getThrown().printStackTrace(new PrintWriter(trace));
                }
                System.out.printf("[%1$tT %2$s]: %3$s%n%4$s", r.getMillis(), r.getLevel(), new SimpleFormatter().formatMessage(r), trace);
            }
        });
    }

    // The calling thread becomes the main thread.
    public static CraftServer start(File root, String... classpathPlugins) {
        CraftServer s = new CraftServer();
        Bukkit.setServer(s);
        File bStats = new File(root, "plugins/bStats/config.yml");
        try {
            bStats.getParentFile().mkdirs();
            if (!bStats.exists()) {
                Files.write(bStats.toPath(), "# Written by the stand-in server: bStats sends nothing.\nenabled: false\n".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Could not write " + bStats, e);
        }
        s.pluginManager.loadPlugins(new File(root, "plugins"), classpathPlugins);
        s.pluginManager.enablePlugins();
        return s;
    }

    public void stop() {
        pluginManager.disablePlugins();
        worker.shutdown();
    }

    public CraftPlayer join(String name, String world) {
        CraftPlayer p = new CraftPlayer(this, name, getWorld(world));
        players.add(p);
        LOGGER.info(name + " joined in " + world);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player player) {
        LOGGER.info(player.getName() + " left");
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
    }

    public boolean kick(Player player) {
        PlayerKickEvent e = new PlayerKickEvent(player);
        pluginManager.callEvent(e);
        if (!e.isCancelled()) {
            quit(player);
        }
        return !e.isCancelled();
    }

    public void changeWorld(Player player, String world) {
        ((CraftPlayer) player).setWorld(getWorld(world));
        pluginManager.callEvent(new PlayerChangedWorldEvent(player));
    }

    @Override public String getName() { return "CraftBukkit"; }
    @Override public String getVersion() { return "stand-in (MC: 1.15.2)"; }
    /**
     * Fixed to false here, whereas CraftBukkit reads the online-mode server setting; this matches
     * the offline-mode UUIDs that CraftPlayer derives from names.
     */
    @Override public boolean getOnlineMode() { return false; }
    @Override public Logger getLogger() { return LOGGER; }
    /**
     * Returns a snapshot copy, whereas CraftBukkit returns an unmodifiable live view that reflects
     * later joins and quits.
     */
    @Override public Collection<CraftPlayer> getOnlinePlayers() { return new ArrayList<>(players); }

    /**
     * Only an exact, case-insensitive name matches; CraftBukkit also falls back to an online
     * player whose name starts with the given text, so a shortened name finds nobody here.
     */
    @Override
    public CraftPlayer getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * An unknown name creates and caches a new world, whereas Bukkit's getWorld returns null for a
     * world that is not loaded.
     */
    public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    @Override public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        PluginCommand cmd = pluginManager.getCommand(words[0]);
        if (cmd == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            cmd.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            LOGGER.log(Level.SEVERE, "Unhandled exception executing '" + line + "'", e);
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand cmd = pluginManager.getCommand(words[0]);
        if (cmd == null || words.length < 2 || cmd.getPermission() != null && !sender.hasPermission(cmd.getPermission())) {
            return new ArrayList<>();
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> r = cmd.tabComplete(sender, words[0], args);
        String last = args[args.length - 1].toLowerCase();
        return r != null ? r : players.stream().map(Player::getName).filter(n -> n.toLowerCase().startsWith(last)).collect(Collectors.toList());
    }

    @Override public Inventory createInventory(InventoryHolder h, int size, String title) { return new Inventory(h, InventoryType.CHEST, size, title); }

    @Override
    public Inventory createInventory(InventoryHolder h, InventoryType type) {
        return new Inventory(h, type, type.getDefaultSize(), type.getDefaultTitle());
    }

    private final class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable runnable;
        final boolean async;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, boolean async, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.async = async;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
        }

        @Override public void cancel() { cancelTask(id); }

        void run() {
            try {
                if (!cancelled) {
                    runnable.run();
                }
            } catch (Throwable e) {
                LOGGER.log(Level.WARNING, "Task #" + id + " for " + owner.getName() + " generated an exception", e);
            }
            if (period <= 0) {
                synchronized (CraftServer.this) {
                    tasks.remove(this);
                }
            }
        }
    }

    private synchronized BukkitTask add(Plugin p, Runnable r, boolean async, long delay, long period) {
        Task t = new Task(p, r, async, delay, period);
        tasks.add(t);
        return t;
    }

    @Override public BukkitTask runTask(Plugin p, Runnable r) { return add(p, r, false, 0, -1); }
    @Override public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return add(p, r, false, delay, -1); }
    /**
     * Periods below 1 become 1, so a period of -1 repeats every tick here, whereas CraftBukkit
     * raises only 0 to 1 and treats -1 or less as run once; the async timer does the same.
     */
    @Override public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return add(p, r, false, delay, Math.max(1, period)); }
    @Override public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return add(p, r, true, 0, -1); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin p, Runnable r, long delay, long period) {
        return add(p, r, true, delay, Math.max(1, period));
    }

    @Override public synchronized void cancelTask(int id) { tasks.removeIf(t -> t.id == id && (t.cancelled = true)); }
    @Override public synchronized void cancelTasks(Plugin p) { tasks.removeIf(t -> t.owner == p && (t.cancelled = true)); }
    public synchronized long getCurrentTick() { return currentTick; }

    /**
     * Tasks advance only when tick or runTicks is called, or from the main loop. Unlike
     * CraftBukkit, where async tasks run on a pool without holding up the tick, here every async
     * task due this tick runs in turn on one worker thread and tick blocks until they finish, so a
     * slow async task delays the next tick.
     */
    public void tick() {
        List<Task> sync = new ArrayList<>();
        List<Task> async = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : tasks) {
                if (t.due <= currentTick) {
                    (t.async ? async : sync).add(t);
                    t.due = t.period > 0 ? currentTick + t.period : Long.MAX_VALUE;
                }
            }
        }
        sync.forEach(Task::run);
        try {
            worker.submit(() -> async.forEach(Task::run)).get();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Async tasks failed", e);
        }
    }

    public void runTicks(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    // java -jar bukkit.jar: root = current directory, 20 ticks a second; typed lines run between ticks ("wait <ticks>" delays the next).
    public static void main(String[] args) throws Exception {
        CraftServer server = start(new File(System.getProperty("user.dir")));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        }, "Console Reader");
        reader.setDaemon(true);
        reader.start();
        long wait = 0;
        for (long next = System.nanoTime();; next += 50_000_000L) {
            for (String line; server.getCurrentTick() >= wait && (line = lines.poll()) != null;) {
                String[] w = line.trim().split(" +", 3);
                if (w[0].equals("stop")) {
                    server.stop();
                    System.exit(0);
                } else if (w[0].equals("wait")) {
                    wait = server.getCurrentTick() + Long.parseLong(w[1]);
                } else if (!w[0].isEmpty()) {
                    server.console(line, w);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000));
        }
    }

    private void console(String line, String[] w) {
        try {
            CraftPlayer p = w.length > 1 ? getPlayer(w[1]) : null;
            if (w[0].equals("join")) {
                join(w[1], w.length > 2 ? w[2] : "world");
            } else if (!Arrays.asList("quit", "kick", "world", "perm", "as", "sidebar").contains(w[0])) {
                dispatchCommand(console, line);
            } else if (p == null) {
                LOGGER.warning("No player named " + w[1] + " is online");
            } else if (w[0].equals("quit")) {
                quit(p);
            } else if (w[0].equals("kick")) {
                kick(p);
            } else if (w[0].equals("world")) {
                changeWorld(p, w[2]);
            } else if (w[0].equals("perm")) {
                p.grant(w[2]);
            } else if (w[0].equals("as")) {
                dispatchCommand(p, w[2]);
            } else {
                LOGGER.info(p.getSidebar().isEmpty() ? p.getName() + " sees no sidebar" : "Sidebar of " + p.getName() + ":");
                p.getSidebar().forEach(s -> LOGGER.info("  " + ChatColor.stripColor(s)));
            }
        } catch (RuntimeException e) {
            LOGGER.log(Level.WARNING, "Could not run '" + line + "'", e);
        }
    }
}
