/*
 * Keeps each player's scoreboard on or off flag in a YAML config under keys of the form
 * "enabled.<uuid>", with missing players counted as enabled. setup must run first because every
 * other instance method uses playerConfig. Reads and writes run on the common fork-join pool, and
 * close saves the config. clearAll reads data.yml directly, deletes it and returns its flags as a
 * map, which importAll can write into a storage and save.
 */
package com.velvatec.infinitescoreboard.storage;

import com.google.common.collect.Maps;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.config.Config;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileStorage implements PlayerStorage {
    /**
     * Null until setup runs, and set back to null by clearAll.
     */
    private Config playerConfig;

    @Override
    public boolean setup(final InfiniteScoreboard plugin) {
        this.playerConfig = new Config(plugin, "data");

        return true;
    }

    @Override
    public CompletableFuture<Boolean> isScoreboardEnabled(final UUID uuid) {
        // A missing key yields true, so players are enabled by default; supplyAsync without an
        // executor runs on the common fork-join pool.
        return CompletableFuture.supplyAsync(() -> this.playerConfig.getConfig().getBoolean("enabled." + uuid, true));
    }

    @Override
    public void setScoreboardEnabled(final UUID uuid, final boolean enabled) {
        // The returned future is discarded, so nothing waits for the write and any exception it
        // throws goes unseen.
        CompletableFuture.runAsync(() -> this.playerConfig.set("enabled." + uuid, enabled));
    }

    @Override
    public void close() {
        this.playerConfig.saveConfig();
    }

    @Override
    public boolean isValid(final InfiniteScoreboard plugin) {
        // No checks are made; this file storage always reports itself valid.
        return true;
    }

    @Override
    public boolean exists(final InfiniteScoreboard plugin) {
        return new File(plugin.getDataFolder(), "data.yml").exists();
    }

    @Override
    public Map<UUID, Boolean> clearAll(final InfiniteScoreboard plugin) {
        final File file = new File(plugin.getDataFolder(), "data.yml");

        if (!file.exists()) {
            return Collections.emptyMap();
        }

        final YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);

        // A file without an "enabled" section holds no flags to return, so it is deleted and an
        // empty map comes back.
        if (!configuration.contains("enabled") || !configuration.isConfigurationSection("enabled")) {
            file.delete();
            return Collections.emptyMap();
        }

        final Map<UUID, Boolean> data = Maps.newHashMap();

        for (final String key : configuration.getConfigurationSection("enabled").getKeys(false)) {
            // A key that is not a UUID makes fromString throw, which stops the method before the
            // file is deleted.
            final UUID uuid = UUID.fromString(key);

            // Looks the value up by the parsed UUID's string form, which matches a key written in
            // canonical form.
            data.put(uuid, configuration.getBoolean("enabled." + uuid));
        }

        // Clears the config reference so no later save writes the old data back; setup is needed
        // again before the other methods can run.
        this.playerConfig = null;
        file.delete();
        return data;
    }

    @Override
    public void importAll(final Map<UUID, Boolean> data) {
        for (final Map.Entry<UUID, Boolean> entry : data.entrySet()) {
            this.playerConfig.getConfig().set("enabled." + entry.getKey(), entry.getValue());
        }

        // Saves once, after every entry has been set.
        this.playerConfig.saveConfig();
    }
}
