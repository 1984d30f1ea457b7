/*
 * Checks that bare isb and its tab completion offer only the subcommands the sender may use. An
 * operator gets display, toggle and reload, and an ordinary player only display and toggle.
 */
package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpTest {

    /**
     * Clears the player's messages first, so the list holds only what this one dispatch sent,
     * colour codes stripped.
     */
    static List<String> help(PluginServer s, CraftPlayer p) {
        p.getMessages().clear();
        s.server.dispatchCommand(p, "isb");
        return p.getMessages().stream().map(ChatColor::stripColor).collect(Collectors.toList());
    }

    @Test
    void listsAndCompletesWhatTheSenderMayUse(@TempDir Path dir) {
        // No files are given, so the plug-in runs on the config and default board it writes
        // itself.
        PluginServer s = PluginServer.start(dir);
        CraftPlayer op = s.server.join("Alice", "world");
        op.setOp(true);
        CraftPlayer p = s.server.join("Bob", "world");
        String head = "InfiniteScoreboard v1.0.0", display = "/isb display <board> - Display another scoreboard",
                toggle = "/isb toggle - Toggle your scoreboard", reload = "/isb reload - Reload the config and the scoreboards";

        assertEquals(Arrays.asList(head, display, toggle, reload), help(s, op));
        assertEquals(Arrays.asList(head, display, toggle), help(s, p));
        assertEquals(Arrays.asList("display", "toggle", "reload"), s.server.tabComplete(op, "isb "));
        assertEquals(Arrays.asList("display", "toggle"), s.server.tabComplete(p, "isb "));
        // Completion matches the typed prefix regardless of case, so RE gives reload; Bob may not
        // reload, so re gives him nothing.
        assertEquals(Arrays.asList("reload"), s.server.tabComplete(op, "isb RE"));
        assertEquals(Arrays.asList(), s.server.tabComplete(p, "isb re"));
    }
}
