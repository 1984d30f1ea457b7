/*
 * Checks PlayerScoreboard.replace, which shows a text on a row for a number of ticks. Afterwards
 * the row's own text returns, or the row is removed if it was added for a score that has no line.
 * The board has a title and rows Alpha, Beta and Gamma with scores 3, 2 and 1. The second test
 * toggles the board off and on while such a text shows.
 */
package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatec.infinitescoreboard.enums.Line;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboard;

import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemporaryLineTest {

    @TempDir
    static Path dir;
    static PluginServer s;

    @BeforeAll
    static void start() {
        s = PluginServer.start(dir, "scoreboards/default-board.yml", "board:\n  title: {lines: [Title]}\n"
                + "  a: {score: 3, lines: [Alpha]}\n  b: {score: 2, lines: [Beta]}\n  c: {score: 1, lines: [Gamma]}\n");
    }

    @Test
    void replacesForTheStayThenRestoresOrRemoves() {
        CraftPlayer p = s.join("Al", "world");
        PlayerScoreboard board = InfiniteScoreboard.getInstance().getScoreboardHandler().getPlayer(p.getUniqueId()).getScoreboard();

        // Score 2 is Beta's row; with a stay of 3, Temp still shows after 2 ticks and Beta is back
        // after the third.
        board.replace(2, "Temp", 0, 3);
        // HIGHEST picks Alpha's row; its stay of 5 ends after 2 + 1 + 2 ticks, when Alpha returns.
        board.replace(Line.HIGHEST, "High", 0, 5);
        assertEquals(Arrays.asList("Title", "High", "Temp", "Gamma"), PluginServer.sidebar(p));
        s.server.runTicks(2);
        assertEquals(Arrays.asList("Title", "High", "Temp", "Gamma"), PluginServer.sidebar(p));
        s.server.tick();
        assertEquals(Arrays.asList("Title", "High", "Beta", "Gamma"), PluginServer.sidebar(p));
        s.server.runTicks(2);
        assertEquals(Arrays.asList("Title", "Alpha", "Beta", "Gamma"), PluginServer.sidebar(p));

        // no line has score 7: a row is added on top for the stay, then taken away
        board.replace(7, "New", 0, 3);
        // Two ticks in, New sits above Alpha as the highest score; one more tick makes 3 and the
        // row is removed.
        s.server.runTicks(2);
        assertEquals(Arrays.asList("Title", "New", "Alpha", "Beta", "Gamma"), PluginServer.sidebar(p));
        s.server.tick();
        assertEquals(Arrays.asList("Title", "Alpha", "Beta", "Gamma"), PluginServer.sidebar(p));
    }

    @Test
    void toggleWhileTemporaryLineShows() {
        CraftPlayer p = s.join("Bo", "world");
        // Again replaces Beta's row for 200 ticks before the board is toggled off and on.
        InfiniteScoreboard.getInstance().getScoreboardHandler().getPlayer(p.getUniqueId()).getScoreboard().replace(2, "Again", 0, 200);

        assertEquals("[ISB] Your scoreboard is now hidden.", s.run(p, "isb toggle"));
        assertTrue(p.getSidebar().isEmpty());
        assertEquals("[ISB] Your scoreboard is now shown.", s.run(p, "isb toggle"));
        // Polls until the board shows its configured texts again.
        s.until(() -> PluginServer.sidebar(p).equals(Arrays.asList("Title", "Alpha", "Beta", "Gamma")));
    }
}
