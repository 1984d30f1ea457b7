/*
 * Checks that with PlaceholderAPI loaded, the plug-in's own placeholders are filled in board
 * lines. The title and the lower row give the shown board's name, and the upper row the enabled
 * value.
 */
package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaceholderTest {

    static final String BOARD = "board:\n  title:\n    lines:\n    - '%infinitescoreboard_scoreboard%'\n"
            + "  line-1:\n    score: 2\n    lines:\n    - '%infinitescoreboard_enabled%'\n"
            + "  line-2:\n    score: 1\n    lines:\n    - '&a%infinitescoreboard_scoreboard%'\n";

    /**
     * Shared with NoPlaceholderTest. seen is the expected title and then the rows, highest score
     * first. Five ticks run before comparing, so the lines have been drawn.
     */
    static void check(Path folder, boolean placeholderApi, String... seen) {
        PluginServer s = PluginServer.start(folder, placeholderApi, "scoreboards/default-board.yml", BOARD);
        CraftPlayer a = s.join("Alice", "world");
        s.server.runTicks(5);
        assertEquals(Arrays.asList(seen), PluginServer.sidebar(a));
    }

    @Test
    void expansionFillsBoardLines(@TempDir Path folder) {
        check(folder, true, "default-board", "true", "default-board");
    }
}
