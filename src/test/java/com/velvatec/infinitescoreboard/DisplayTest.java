/*
 * Checks the isb display command on one shared server started with five boards. The global board
 * is g, the world named world lists a, b and p, nether lists n, and p needs the isb.p permission.
 * Each test joins its own player and waits with shows until the expected title heads the sidebar.
 * It then compares the last chat line that s.run returns with the reply expected for each switch
 * or refusal.
 */
package com.velvatec.infinitescoreboard;

import static com.velvatec.infinitescoreboard.PluginServer.sidebar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisplayTest {

    @TempDir
    static Path dir;
    static PluginServer s;

    @BeforeAll
    static void start() {
        // Path, content pairs; PluginServer.board gives each board a single green title, so the
        // stripped sidebar shows just that letter as its first entry.
        s = PluginServer.start(dir, "config.yml", "worlds:\n  global: g\n  world: [a, b, p]\n  nether: n\npermissions:\n  p: isb.p\n",
                "scoreboards/g.yml", PluginServer.board("G"), "scoreboards/a.yml", PluginServer.board("A"), "scoreboards/b.yml", PluginServer.board("B"),
                "scoreboards/p.yml", PluginServer.board("P"), "scoreboards/n.yml", PluginServer.board("N"));
    }

    void shows(CraftPlayer p, String title) {
        // The emptiness check comes first because sidebar(p).get(0) would throw on an empty list;
        // until fails the test if the title has not appeared within 600 ticks.
        s.until(() -> !p.getSidebar().isEmpty() && title.equals(sidebar(p).get(0)));
    }

    @Test
    void switchesAndAnswersEachRefusal() {
        CraftPlayer a = s.join("Alice", "world");
        shows(a, "A");
        assertEquals("[ISB] Your scoreboard has been changed to b.", s.run(a, "isb display b"));
        shows(a, "B");
        // The replies after this cover each refusal in turn: the board already shown, an unknown
        // name, a board not listed for the player's world, and a missing argument.
        assertEquals("[ISB] That scoreboard is already shown.", s.run(a, "isb display b"));
        assertEquals("[ISB] There is no scoreboard with that name.", s.run(a, "isb display nope"));
        assertEquals("[ISB] That scoreboard is not active in your world.", s.run(a, "isb display n"));
        assertEquals("[ISB] Usage: /isb display <board>", s.run(a, "isb display"));
        // the global board counts as active in every world
        assertEquals("[ISB] Your scoreboard has been changed to g.", s.run(a, "isb display g"));
        shows(a, "G");

        // The console is not a player, so its reply is read from the console sender's messages
        // rather than through s.run, taking only the last entry.
        List<String> out = s.server.getConsoleSender().getMessages();
        s.server.dispatchCommand(s.server.getConsoleSender(), "isb display a");
        assertEquals("[ISB] Only players can use this command.", ChatColor.stripColor(out.get(out.size() - 1)));
    }

    @Test
    void boardWithPermission() {
        CraftPlayer b = s.join("Bob", "world");
        shows(b, "A");
        assertEquals("[ISB] You do not have permission to do that.", s.run(b, "isb display p"));
        // Thirty ticks after the refusal the title is still A, so the refused switch changed
        // nothing.
        s.server.runTicks(30);
        assertEquals("A", sidebar(b).get(0));
        // Granting isb.p is the only change before the same command succeeds.
        b.grant("isb.p");
        assertEquals("[ISB] Your scoreboard has been changed to p.", s.run(b, "isb display p"));
        shows(b, "P");
    }
}
