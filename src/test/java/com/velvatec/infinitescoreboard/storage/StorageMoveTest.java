/*
 * Checks start-up with SQLite storage: an existing data.yml is moved into data.db and deleted, and
 * the player's hidden choice is kept. A data.db that cannot be read as a database is left in
 * place.
 */
package com.velvatec.infinitescoreboard.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatec.infinitescoreboard.PluginServer;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageMoveTest {

    @Test
    void movesDataYmlIntoSqlite(@TempDir Path folder) {
        // Lower-case sqlite must work here, as upper-case SQLITE does in SqliteStorageTest.
        PluginServer s = PluginServer.start(folder, "config.yml", "system:\n  storage: sqlite\n",
                "data.yml", "enabled:\n  " + YamlStorageTest.id("Carol") + ": false\n");

        assertFalse(s.file("data.yml").exists());
        assertEquals(false, SqliteStorageTest.row(s.file("data.db"), YamlStorageTest.id("Carol")));
        YamlStorageTest.join(s, "Carol", false);
    }

    @Test
    void keepsADatabaseItCannotRead(@TempDir Path folder) {
        PluginServer s = PluginServer.start(folder, "data.db", "not a database");
        assertTrue(s.file("data.db").exists());
    }
}
