package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvatec.infinitescoreboard.enums.Line;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboard;

import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemporaryLineTest {

    @Test
    void replacesForTheStayThenRestoresOrRemoves(@TempDir Path folder) {
        PluginServer s = PluginServer.start(folder, "scoreboards/default-board.yml", "board:\n  title: {lines: [Title]}\n"
                + "  a: {score: 3, lines: [Alpha]}\n  b: {score: 2, lines: [Beta]}\n  c: {score: 1, lines: [Gamma]}\n");
        CraftPlayer p = s.join("Al", "world");
        PlayerScoreboard board = InfiniteScoreboard.getInstance().getScoreboardHandler().getPlayer(p.getUniqueId()).getScoreboard();

        board.replace(2, "Temp", 0, 3);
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
        s.server.runTicks(2);
        assertEquals(Arrays.asList("Title", "New", "Alpha", "Beta", "Gamma"), PluginServer.sidebar(p));
        s.server.tick();
        assertEquals(Arrays.asList("Title", "Alpha", "Beta", "Gamma"), PluginServer.sidebar(p));
    }
}
