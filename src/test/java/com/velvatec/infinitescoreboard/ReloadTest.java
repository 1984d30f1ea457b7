/*
 * Checks isb reload on one shared server. Edits to config.yml and a board file take effect for a
 * player already online. A player without permission is refused. An edited locale, or a switch to
 * a new one, changes the replies of other commands. Files are rewritten in place with edit, and
 * reload dispatches from the console and returns its last message.
 */
package com.velvatec.infinitescoreboard;

import static com.velvatec.infinitescoreboard.PluginServer.read;
import static com.velvatec.infinitescoreboard.PluginServer.sidebar;
import static com.velvatec.infinitescoreboard.PluginServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReloadTest {

    @TempDir
    static Path dir;
    static PluginServer s;

    @BeforeAll
    static void start() {
        s = PluginServer.start(dir, "config.yml", "worlds:\n  global: r1\n  nether: r2\npermissions: {}\n",
                "scoreboards/r1.yml", PluginServer.board("One"), "scoreboards/r2.yml", PluginServer.board("Two"));
    }

    /**
     * Rewrites a file under plugins/InfiniteScoreboard; if from is absent the file is written back
     * unchanged, so a wrong from only shows up as a later failed assertion.
     */
    static void edit(String path, String from, String to) {
        File f = s.file(path);
        write(f, read(f).replace(from, to));
    }

    String reload() {
        List<String> out = s.server.getConsoleSender().getMessages();
        // Cleared first so an earlier console message cannot be mistaken for this reload's reply;
        // get on the last entry throws if nothing was sent.
        out.clear();
        s.server.dispatchCommand(s.server.getConsoleSender(), "isb reload");
        return ChatColor.stripColor(out.get(out.size() - 1));
    }

    @Test
    void editedBoardAndConfigTakeEffect() {
        CraftPlayer a = s.join("Alice", "world");
        assertEquals("One", sidebar(a).get(0));
        // Pointing global at r2 and retitling r2 together means Dos shows only if both files were
        // read again.
        edit("config.yml", "global: r1", "global: r2");
        edit("scoreboards/r2.yml", "Two", "Dos");
        assertEquals("[ISB] The config and the scoreboards have been reloaded.", reload());
        s.until(() -> !a.getSidebar().isEmpty() && sidebar(a).get(0).equals("Dos"));
    }

    @Test
    void messagesAndPermission() {
        CraftPlayer b = s.join("Bob", "nether");
        assertEquals("[ISB] You do not have permission to do that.", s.run(b, "isb reload"));
        // Expects the en_US locale the plug-in wrote to contain 'now &chidden' in the toggle-off
        // reply; the edit makes it read 'gone'.
        edit("locales/en_US.yml", "now &chidden", "gone");
        reload();
        assertEquals("[ISB] Your scoreboard is gone.", s.run(b, "isb toggle"));

        // The new locale defines only toggled-on; Bob's board was hidden by the previous toggle,
        // so this toggle shows it and uses that key.
        write(s.file("locales/xx_XX.yml"), "command:\n  toggled-on: 'Tafel an'\n");
        edit("config.yml", "locale: en_US", "locale: xx_XX");
        reload();
        assertEquals("[ISB] Tafel an", s.run(b, "isb toggle"));
    }
}
