/*
 * Checks which board a player sees by world and permission, and that changing world switches it.
 * Quitting or being kicked clears the sidebar, and a board toggled off is saved and stays hidden
 * after rejoining. Each board has its title and one row reading line.
 */
package com.velvatec.infinitescoreboard;

import static com.velvatec.infinitescoreboard.PluginServer.sidebar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SidebarTest {

    @TempDir
    static Path dir;
    static PluginServer s;

    static String board(String title) {
        return PluginServer.board(title) + "  l1:\n    lines:\n    - line\n";
    }

    @BeforeAll
    static void start() {
        // nether lists vip before n; vip needs isb.vip, so Bob gets n and Carol, once granted,
        // gets vip; end maps to e, and world and other fall back to the global g.
        s = PluginServer.start(dir, "config.yml", "worlds:\n  global: g\n  nether: [vip, n]\n  end: e\npermissions:\n  vip: isb.vip\n",
                "scoreboards/g.yml", board("Global"), "scoreboards/vip.yml", board("Vip"),
                "scoreboards/n.yml", board("Nether"), "scoreboards/e.yml", board("End"));
    }

    static String title(CraftPlayer p) {
        // Gives null rather than throwing while no sidebar shows, so await can poll before the
        // board appears.
        return p.getSidebar().isEmpty() ? null : sidebar(p).get(0);
    }

    void await(CraftPlayer p, String title) {
        s.until(() -> title.equals(title(p)));
    }

    @Test
    void boardByWorldPermissionAndWorldChange() {
        CraftPlayer a = s.join("Alice", "world");
        assertEquals("Global", title(a));
        assertEquals("line", sidebar(a).get(1));
        CraftPlayer b = s.join("Bob", "nether");
        assertEquals("Nether", title(b));
        // Joined without waiting for a sidebar; after the grant, await polls until her title is
        // Vip.
        CraftPlayer c = s.server.join("Carol", "nether");
        c.grant("isb.vip");
        await(c, "Vip");

        s.server.changeWorld(a, "end");
        await(a, "End");
        s.server.changeWorld(a, "nether");
        await(a, "Nether");
        s.server.changeWorld(a, "other");
        await(a, "Global");
    }

    @Test
    void quitAndKickRemoveTheBoardAndKeepTheToggle() {
        CraftPlayer d = s.join("Dave", "world");
        s.server.quit(d);
        assertTrue(d.getSidebar().isEmpty());
        CraftPlayer e = s.join("Erin", "world");
        s.server.kick(e);
        assertTrue(e.getSidebar().isEmpty());

        CraftPlayer f = s.join("Frank", "world");
        s.run(f, "isb toggle");
        s.server.kick(f);
        // The toggle is stored in data.yml as the player's UUID mapped to false, so the test waits
        // until the file says so.
        s.until(() -> PluginServer.read(s.file("data.yml")).contains(f.getUniqueId() + ": false"));
        CraftPlayer again = s.server.join("Frank", "world");
        // Gina's join waits until she sees a board, so boards are being given out; Frank's sidebar
        // still being empty after five more ticks shows the saved toggle was applied.
        s.join("Gina", "world");
        s.server.runTicks(5);
        assertTrue(again.getSidebar().isEmpty());
    }
}
