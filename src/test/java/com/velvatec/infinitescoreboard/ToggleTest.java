/*
 * Checks the isb toggle command on one server started for the whole class in a temporary folder: a
 * hidden sidebar stays hidden over ticks, a quit and a rejoin, toggling again shows it, an extra
 * argument changes nothing and the console is refused.
 */
package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToggleTest {

    /**
     * Static, so JUnit creates one folder for the class and fills it in before start runs.
     */
    @TempDir
    static Path dir;
    static PluginServer s;

    @BeforeAll
    static void start() {
        s = PluginServer.start(dir);
    }

    @Test
    void toggleOffAndOnOutlivesRejoin() {
        CraftPlayer a = s.join("Alice", "world");
        assertEquals("[ISB] Your scoreboard is now hidden.", s.run(a, "isb toggle"));
        assertTrue(a.getSidebar().isEmpty());
        s.server.runTicks(30);
        assertTrue(a.getSidebar().isEmpty());

        s.server.quit(a);
        // Waits until data.yml records the player's UUID as false, so the rejoin below reads the
        // saved choice.
        s.until(() -> PluginServer.read(s.file("data.yml")).contains(a.getUniqueId() + ": false"));
        CraftPlayer b = s.server.join("Alice", "world");
        s.join("Bob", "world");
        s.server.runTicks(5);
        assertTrue(b.getSidebar().isEmpty());
        assertEquals("[ISB] Your scoreboard is now shown.", s.run(b, "isb toggle"));
        s.until(() -> !b.getSidebar().isEmpty());
    }

    @Test
    void argumentChangesNothingAndConsoleIsRefused() {
        CraftPlayer d = s.join("Dave", "world");
        assertNull(s.run(d, "isb toggle x"));
        s.server.runTicks(30);
        assertFalse(d.getSidebar().isEmpty());

        List<String> out = s.server.getConsoleSender().getMessages();
        // Cleared first so that the last message read below is the reply to this dispatch.
        out.clear();
        s.server.dispatchCommand(s.server.getConsoleSender(), "isb toggle");
        assertEquals("[ISB] Only players can use this command.", ChatColor.stripColor(out.get(out.size() - 1)));
    }
}
