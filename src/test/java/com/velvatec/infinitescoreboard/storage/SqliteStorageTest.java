/*
 * Runs the plugin with SQLite storage and checks that hiding and then showing the sidebar is saved
 * in the playerdata table of data.db across rejoins, and that no data.yml appears. The sql and row
 * helpers each open their own connection to the given file and are reused by the other storage
 * tests.
 */
package com.velvatec.infinitescoreboard.storage;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.velvatec.infinitescoreboard.PluginServer;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;
import java.util.function.Function;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqliteStorageTest {

    static void sql(File db, String... statements) {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = c.createStatement()) {
            // Statements run in order on one connection; a failing one stops the rest and surfaces
            // as a RuntimeException.
            for (String s : statements) st.execute(s);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    // The stored flag, or null when there is no row (or the file is busy).
    static Boolean row(File db, UUID id) {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db);
             ResultSet r = c.createStatement().executeQuery("SELECT enabled FROM playerdata WHERE uuid='" + id + "'")) {
            return r.next() ? r.getBoolean(1) : null;
        } catch (SQLException e) {
            // Errors give null, so a polling caller simply tries again.
            return null;
        }
    }

    @Test
    void keepsChoiceAcrossRejoin(@TempDir Path folder) {
        PluginServer s = PluginServer.start(folder, "config.yml", "system:\n  storage: SQLITE\n");
        File db = s.file("data.db");
        Function<UUID, Boolean> stored = u -> row(db, u);

        CraftPlayer a = s.join("Alice", "world");
        a = YamlStorageTest.flip(s, a, false, stored);
        YamlStorageTest.flip(s, a, true, stored);
        assertFalse(s.file("data.yml").exists());
    }
}
