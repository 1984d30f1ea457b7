/*
 * Checks that a board file without a board section is logged as an exception at start without
 * disabling the plug-in. After the file is rewritten and isb reload runs, a player in the arena
 * world gets the fixed board. A player in world keeps the global default board, whose title is
 * InfiniteScoreboard.
 */
package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MissingBoardTest {

    /**
     * The handler below is added to this logger before the server starts, so an error raised while
     * boards load is caught.
     */
    static final Logger SERVER_LOG = Logger.getLogger("Minecraft");

    @Test
    void aBoardFileWithoutBoardThrowsUntilFixedAndReloaded(@TempDir Path folder) {
        List<String> thrown = Collections.synchronizedList(new ArrayList<>());
        SERVER_LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                // Only records carrying a throwable are kept, by message, so the assertion can
                // expect exactly one entry.
                if (r.getThrown() != null) thrown.add(r.getThrown().getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // The arena world maps to nob, whose file holds a title key but no board key.
        PluginServer s = PluginServer.start(folder, "config.yml", "worlds: {global: default-board, arena: nob}\n",
                "scoreboards/nob.yml", "title: x\n");
        assertEquals(Collections.singletonList("Board is null in 'nob.yml'!"), thrown);
        // The plug-in stays enabled although one board failed to load.
        assertTrue(s.server.getPluginManager().isPluginEnabled("InfiniteScoreboard"));
        CraftPlayer al = s.server.join("Al", "world");
        CraftPlayer bo = s.server.join("Bo", "arena");

        PluginServer.write(s.file("scoreboards/nob.yml"), "board:\n  title: {lines: [Fixed]}\n");
        s.server.dispatchCommand(s.server.getConsoleSender(), "isb reload");
        // Ticks until both players see a sidebar after the reload.
        s.until(() -> !al.getSidebar().isEmpty() && !bo.getSidebar().isEmpty());
        assertEquals("InfiniteScoreboard", PluginServer.sidebar(al).get(0));
        assertEquals(Collections.singletonList("Fixed"), PluginServer.sidebar(bo));
    }
}
