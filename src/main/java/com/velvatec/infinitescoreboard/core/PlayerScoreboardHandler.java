/*
 * Tracks one ScoreboardPlayer per player, the loaded scoreboard templates keyed by file name, the
 * boards assigned to each world, and the board file assigned to each WorldOption. The constructor
 * registers it as a Bukkit listener, so joins, quits, kicks and world changes keep the player map
 * current. init starts an asynchronous repeating task that ticks every tracked player.
 * clearScoreboards stops that task and empties the template, world and option state so boards can
 * be added again. Templates are built lazily from files in getOrCreateTemplate, and world and
 * option assignments store file names that are resolved through the scoreboards map.
 */
package com.velvatec.infinitescoreboard.core;

import com.google.common.collect.Maps;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.config.PlayerScoreboardFile;
import com.velvatec.infinitescoreboard.enums.WorldOption;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardTemplate;
import com.velvatec.infinitescoreboard.objects.ScoreboardPlayer;
import com.velvatec.infinitescoreboard.objects.ScoreboardWorld;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

public class PlayerScoreboardHandler implements Listener {
    /**
     * A concurrent map, because the asynchronous tick iterates it while event handlers on the main
     * thread add and remove entries.
     */
    private final Map<UUID, ScoreboardPlayer> players;
    private final Map<String, PlayerScoreboardTemplate> scoreboards;
    private final Map<String, ScoreboardWorld> worlds;
    private final Map<WorldOption, String> optionTemplates;

    private InfiniteScoreboard plugin;
    private BukkitTask task;

    public PlayerScoreboardHandler(InfiniteScoreboard plugin) {
        this.players = Maps.newConcurrentMap();
        // Case-insensitive keys, so "Lobby" and "lobby" resolve to the same template or world.
        this.scoreboards = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        this.worlds = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        this.optionTemplates = Maps.newEnumMap(WorldOption.class);

        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, this.plugin);
    }

    /**
     * Players already online when this runs never fire onJoin, so they are registered here and
     * shown their world's board at once.
     */
    public void loadOnlinePlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            ScoreboardPlayer scoreboardPlayer = new ScoreboardPlayer(this.plugin, player);
            players.put(player.getUniqueId(), scoreboardPlayer);
            scoreboardPlayer.switchScoreboard(player.getWorld());
        }
    }

    /**
     * Creates and stores an empty ScoreboardWorld on first lookup, unlike
     * getScoreboardWorldByName, which returns null.
     */
    private ScoreboardWorld getWorld(String name) {
        if (worlds.containsKey(name))
            return worlds.get(name);
        ScoreboardWorld scoreboardWorld = new ScoreboardWorld(this);
        worlds.put(name, scoreboardWorld);
        return scoreboardWorld;
    }

    public PlayerScoreboardTemplate getTemplate(WorldOption option) {
        return getScoreboardByName(optionTemplates.get(option));
    }

    public PlayerScoreboardTemplate getOrCreateTemplate(String file) {
        if (scoreboards.containsKey(file))
            return scoreboards.get(file);
        String permission = plugin.getConfigFile().getConfig().getString("permissions." + file);
        // Building the file copies the bundled default board to disk if no file exists yet.
        PlayerScoreboardFile scoreboardFile = new PlayerScoreboardFile(plugin, file);
        PlayerScoreboardTemplate template = new PlayerScoreboardTemplate(scoreboardFile, permission);
        scoreboards.put(file, template);
        return template;
    }

    public PlayerScoreboardFile getScoreboardConfig(String name){
        // A fresh instance on every call; it is neither cached nor added to the scoreboards map.
        return new PlayerScoreboardFile(plugin, name);
    }

    public void addTemplate(WorldOption option, String file) {
        getOrCreateTemplate(file);
        // Replaces any file previously assigned to this option.
        optionTemplates.put(option, file);
    }

    public void addTemplate(String world, String file) {
        getOrCreateTemplate(file);
        getWorld(world).addBoard(file);
    }

    public Map<String, PlayerScoreboardTemplate> getScoreboards() {
        return Collections.unmodifiableMap(scoreboards);
    }

    public Collection<String> getScoreboardNames() {
        return Collections.unmodifiableCollection(scoreboards.keySet());
    }

    public String getOption(WorldOption worldOption) {
        return optionTemplates.get(worldOption);
    }

    public Map<WorldOption, PlayerScoreboardTemplate> getOptionsWithBoards() {
        // Builds a new map, resolving each option's file name to its loaded template.
        return optionTemplates.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> getScoreboardByName(entry.getValue())));
    }

    public Map<String, ScoreboardWorld> getWorlds() {
        return worlds;
    }

    public boolean isActiveIn(String board, World world) {
        if (board == null)
            return false;
        // A board assigned to any WorldOption counts as active in every world and is checked
        // before the world. With a null world, only these options are checked.
        for (Map.Entry<WorldOption, String> entry : optionTemplates.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(board))
                return true;
        }
        if (world == null)
            return false;
        ScoreboardWorld scoreboardWorld = worlds.get(world.getName());
        return (scoreboardWorld != null && scoreboardWorld.hasScoreboard(board));
    }

    public PlayerScoreboardTemplate getScoreboardByName(String name) {
        if (name == null)
            return null;
        return scoreboards.get(name);
    }

    public void init() {
        // Cancelling the old timer first keeps repeated init calls from running two ticking tasks.
        if (task != null)
            task.cancel();

        task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            for (ScoreboardPlayer player : players.values()) {
                // An exception from one player is logged, and that player is switched back to
                // their world's board. The remaining players still tick in this pass.
                try {
                    player.tickScoreboards();
                } catch (Exception e) {
                    plugin.log(Level.SEVERE, "Something went wrong during a scoreboard tick of {0}:", player.getPlayer() == null ? "null" : player.getPlayer().getName());
                    if (player.getPlayer() != null)
                        player.switchScoreboard(player.getPlayer().getWorld());
                    e.printStackTrace();
                }
            }
        }, 20L, 1L);
    }

    public void clearScoreboards() {
        if (task != null)
            task.cancel();
        // Player entries stay in the map and only their display is removed. Because the task is
        // cancelled, init must be called again once templates are re-added.
        for (ScoreboardPlayer player : players.values())
            player.removeScoreboard();
        for (ScoreboardWorld world : worlds.values())
            world.clearScoreboards();
        scoreboards.clear();
        worlds.clear();
        optionTemplates.clear();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        ScoreboardPlayer scoreboardPlayer = new ScoreboardPlayer(this.plugin, player);
        this.players.put(player.getUniqueId(), scoreboardPlayer);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Kick and quit can both reach here for one player; whichever runs second finds no entry
        // and returns.
        ScoreboardPlayer scoreboardPlayer = players.remove(player.getUniqueId());
        if (scoreboardPlayer == null) {
            return;
        }
        scoreboardPlayer.removeScoreboard();
        // Persists whether the player had the scoreboard enabled before the entry is dropped.
        plugin.getPlayerStorage().setScoreboardEnabled(player.getUniqueId(), scoreboardPlayer.isScoreboardEnabled());
    }

    @EventHandler
    public void onKick(PlayerKickEvent event) {
        Player player = event.getPlayer();
        ScoreboardPlayer scoreboardPlayer = players.remove(player.getUniqueId());
        if (scoreboardPlayer == null) {
            return;
        }
        scoreboardPlayer.removeScoreboard();
        plugin.getPlayerStorage().setScoreboardEnabled(player.getUniqueId(), scoreboardPlayer.isScoreboardEnabled());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onWorldChange(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        ScoreboardPlayer scoreboardPlayer = players.get(player.getUniqueId());
        if (scoreboardPlayer != null) {
            // A known player is moved to the new world's board. An unknown one is only registered,
            // with no board switch.
            scoreboardPlayer.switchScoreboard(player.getWorld());
        } else {
            scoreboardPlayer = new ScoreboardPlayer(this.plugin, player);
            players.put(player.getUniqueId(), scoreboardPlayer);
        }
    }

    public ScoreboardWorld getScoreboardWorldByName(String name) {
        // Does not create a missing entry; returns null for an unknown world.
        return worlds.get(name);
    }

    public ScoreboardPlayer getPlayer(UUID uniqueId) {
        return players.get(uniqueId);
    }
}
