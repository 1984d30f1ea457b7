/*
 * Keeps each player's scoreboard on/off flag in a one-table SQLite file, data.db, inside the
 * plugin's data folder. setup has to run first, because it builds the JDBC URL that the read,
 * write and import methods use; each of those opens a fresh connection for every call. Reads fall
 * back to enabled when a player has no row or the query fails. clearAll reads every row out of the
 * file, clears the URL and deletes the file, returning the rows in the same map shape that
 * importAll takes.
 */
package com.velvatec.infinitescoreboard.storage;

import com.google.common.collect.Maps;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;

public class SQLiteStorage implements PlayerStorage {
    /**
     * JDBC URL set by setup; it is null before setup and after clearAll, and in that state
     * DriverManager.getConnection throws an SQLException, which the callers catch and print.
     */
    private String url;

    @Override
    public boolean setup(InfiniteScoreboard plugin) {
        this.url = "jdbc:sqlite:" + new File(plugin.getDataFolder(), "data.db");

        try (Connection connection = DriverManager.getConnection(this.url); Statement stmt = connection.createStatement()) {
            // uuid is the primary key, so each player has at most one row, and INSERT OR IGNORE
            // later depends on that; enabled defaults to '1' (on).
            stmt.execute("CREATE TABLE IF NOT EXISTS playerdata (uuid VARCHAR(36) NOT NULL," +
                    "enabled BOOLEAN NOT NULL DEFAULT '1', PRIMARY KEY (uuid));");
        } catch (SQLException ex) {
            plugin.log(Level.SEVERE, "Something went wrong when trying to set up the SQLite connection!");
            ex.printStackTrace();
            // A false result means the table could not be created, for example when the file
            // cannot be opened.
            return false;
        }

        return true;
    }

    @Override
    public CompletableFuture<Boolean> isScoreboardEnabled(UUID uuid) {
        // No executor is passed, so the query runs on the common ForkJoinPool, and the caller
        // reads the result from the future.
        return CompletableFuture.supplyAsync(() -> {
            try (Connection connection = DriverManager.getConnection(this.url);
                 PreparedStatement stmt = connection.prepareStatement("SELECT enabled FROM playerdata WHERE uuid=?;")) {
                stmt.setString(1, uuid.toString());
                try (ResultSet results = stmt.executeQuery()) {
                    // A player with no row has never stored a choice, so the flag counts as
                    // enabled.
                    return results.next() ? results.getBoolean("enabled") : true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // Reached only after an SQLException, so a failed read also counts as enabled.
            return true;
        });
    }

    @Override
    public void setScoreboardEnabled(UUID uuid, boolean enabled) {
        // Runs in the background and returns nothing, so the caller is never told when the write
        // finishes or whether it failed; errors are only printed.
        CompletableFuture.runAsync(() -> {
            try (Connection connection = DriverManager.getConnection(this.url);
                 PreparedStatement stmt = connection.prepareStatement("INSERT OR IGNORE INTO playerdata(uuid,enabled) VALUES (?,?);");
                 PreparedStatement updateStmt = connection.prepareStatement("UPDATE playerdata SET enabled=? WHERE uuid=?;")) {
                stmt.setString(1, uuid.toString());
                stmt.setBoolean(2, enabled);
                // The insert adds the row when it is missing and is ignored when the row exists.
                // The update that follows then sets the value in both cases. Example: with a
                // stored row (u, false), calling with true skips the insert and the update changes
                // the row to true.
                stmt.execute();

                updateStmt.setBoolean(1, enabled);
                updateStmt.setString(2, uuid.toString());
                updateStmt.execute();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void close() {

    }

    @Override
    public boolean isValid(InfiniteScoreboard plugin) {
        try {
            // Reports only whether the SQLite JDBC driver class can be loaded; it opens no file.
            Class.forName("org.sqlite.JDBC");
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    @Override
    public boolean exists(InfiniteScoreboard plugin) {
        File file = new File(plugin.getDataFolder(), "data.db");
        return file.exists();
    }

    @Override
    public Map<UUID, Boolean> clearAll(InfiniteScoreboard plugin) {
        File file = new File(plugin.getDataFolder(), "data.db");
        if (!file.exists())
            return Collections.emptyMap();

        // This local URL shadows the field, so the file can be read even when setup was never
        // called on this instance.
        String url = "jdbc:sqlite:" + file;
        Map<UUID, Boolean> data = Maps.newHashMap();
        try (Connection connection = DriverManager.getConnection(url); Statement stmt = connection.createStatement()) {
            try (ResultSet results = stmt.executeQuery("SELECT * FROM playerdata")) {
                while (results.next()) {
                    data.put(UUID.fromString(results.getString("uuid")), results.getBoolean("enabled"));
                }
            }
        } catch (SQLException ex) {
            // The file is kept, so its data can be moved on a later start.
            ex.printStackTrace();
            // Returning an empty map here leaves both the field URL and the file as they were.
            return Collections.emptyMap();
        }

        // Cleared because the file is about to be deleted, so later calls fail instead of
        // reopening it.
        this.url = null;
        file.delete();
        return data;
    }

    @Override
    public void importAll(Map<UUID, Boolean> data) {
        try (Connection connection = DriverManager.getConnection(this.url);
             PreparedStatement stmt = connection.prepareStatement("INSERT OR IGNORE INTO playerdata VALUES (?,?);")) {
            for (Map.Entry<UUID, Boolean> entry : data.entrySet()) {
                stmt.setString(1, entry.getKey().toString());
                stmt.setBoolean(2, entry.getValue());
                stmt.addBatch();
            }

            // Every entry goes to the database in a single batch on one connection; an empty map
            // sends an empty batch.
            stmt.executeBatch();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

}
