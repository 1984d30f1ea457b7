/*
 * Starts the plugin with a storage name it does not know and checks that a log message quotes that
 * name alongside the accepted ones and that the plugin ends up disabled. Messages are captured by
 * a handler added to the server's logger before start-up.
 */
package com.velvatec.infinitescoreboard.storage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatec.infinitescoreboard.PluginServer;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnknownStorageTest {

    // The server's logger, kept here so it is the one the server then uses.
    static final Logger SERVER_LOG = Logger.getLogger("Minecraft");

    @Test
    void unknownNameListsTheAcceptedOnesAndDisables(@TempDir Path folder) {
        List<String> log = new CopyOnWriteArrayList<>();
        SERVER_LOG.addHandler(new Handler() {
            @Override public void publish(LogRecord r) { log.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        PluginServer.start(folder, "config.yml", "system:\n  storage: NONE\n");

        // Passing the captured log as the failure message prints every line when no match is
        // found.
        assertTrue(log.stream().anyMatch(m -> m.contains("'NONE'") && m.contains("'YAML, SQLITE'")), log.toString());
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("InfiniteScoreboard"));
    }
}
