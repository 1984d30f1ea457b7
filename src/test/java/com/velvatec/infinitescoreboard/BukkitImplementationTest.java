/*
 * Forces the legacy 1.7 server version so the plugin uses BukkitImplementation. It then checks how
 * one board is laid out on the player's Bukkit scoreboard, and that toggling the board off removes
 * all of it.
 */
package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatec.infinitescoreboard.enums.ServerVersion;
import com.velvatec.infinitescoreboard.objects.impl.BukkitImplementation;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BukkitImplementationTest {

    @Test
    void showsTheBoardOnBukkitScoreboardsAndToggleClearsIt(@TempDir Path folder) throws Exception {
        Field current = ServerVersion.class.getDeclaredField("currentVersion");
        current.setAccessible(true);
        // Set through reflection before the plugin starts, ahead of the check that
        // BukkitImplementation was chosen.
        current.set(null, ServerVersion.v1_7);
        // The board has a title and two lines scored 5 and 4; the second line is a colour code
        // plus 20 letters, longer than one legacy team prefix.
        PluginServer s = PluginServer.start(folder, "scoreboards/default-board.yml", "board:\n  title: {lines: ['&eTitle']}\n"
                + "  a: {score: 5, lines: [Alpha]}\n  b: {score: 4, lines: ['&cABCDEFGHIJKLMNOPQRST']}\n");
        assertTrue(InfiniteScoreboard.getInstance().getScoreboardImplementation() instanceof BukkitImplementation);

        CraftPlayer p = s.join("Al", "world");
        Scoreboard board = p.getScoreboard();
        Objective sidebar = board.getObjective(DisplaySlot.SIDEBAR);
        assertEquals("Al-SB", sidebar.getName());
        assertEquals("§eTitle", sidebar.getDisplayName());
        // Each line's entry is made only of colour codes built from the line's index, so it
        // renders as nothing; its score comes from the board file.
        assertEquals(5, sidebar.getScore("§0§r").getScore());
        assertEquals(4, sidebar.getScore("§1§r").getScore());
        assertEquals(Collections.singleton("§0§r"), board.getTeam("ISB-0").getEntries());
        // The visible text sits in the prefix of team ISB-<index>, whose only entry is that line's
        // entry name.
        assertEquals("Alpha", board.getTeam("ISB-0").getPrefix());
        // v1_7 is legacy: split at 16
        assertEquals("§cABCDEFGHIJKLMN", board.getTeam("ISB-1").getPrefix());
        // The colour code is repeated at the start of the suffix: 2 code characters plus 14
        // letters fill the 16-character prefix, which leaves 6 letters for the suffix.
        assertEquals("§cOPQRST", board.getTeam("ISB-1").getSuffix());
        assertEquals(Arrays.asList("Title", "Alpha", "ABCDEFGHIJKLMNOPQRST"), PluginServer.sidebar(p));

        assertEquals("[ISB] Your scoreboard is now hidden.", s.run(p, "isb toggle"));
        // Clearing is checked after a few ticks, so it does not have to finish inside the command
        // itself.
        s.server.runTicks(5);
        assertTrue(board.getTeams().isEmpty());
        assertTrue(board.getEntries().isEmpty());
        assertNull(board.getObjective("Al-SB"));
        // Hiding the board returns the player to the server's main scoreboard.
        assertSame(Bukkit.getScoreboardManager().getMainScoreboard(), p.getScoreboard());
        assertTrue(p.getSidebar().isEmpty());
    }
}
