/*
 * Drives the command layer through a test server. It covers sub-command matching by
 * case-insensitive name, falling back to the root command, default tab completion, and messages
 * falling back from the data-folder locale file to bundled texts.
 */
package com.velvatec.infinitecore.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.PluginServer;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandManagerTest {

    @TempDir
    static Path folder;
    static PluginServer s;
    static CraftPlayer a;

    @BeforeAll
    static void start() {
        // The configured locale xx_XX has no file, and the en_US file defines only
        // command.toggled-off, so any other key has to come from the bundled texts.
        s = PluginServer.start(folder, "config.yml", "system:\n  locale: xx_XX\n",
                "locales/en_US.yml", "command:\n  toggled-off: 'Off now'\n");
        a = s.join("Alice", "world");
    }

    @Test
    void subCommandNameArgumentsAndCompletion() {
        assertEquals("[ISB] There is no scoreboard with that name.", s.run(a, "isb DISPLAY nosuch"));
        List<String> console = s.server.getConsoleSender().getMessages();
        console.clear();
        // "nosuch" names no sub-command, so the console's first message is the root command's
        // header.
        s.server.dispatchCommand(s.server.getConsoleSender(), "isb nosuch");
        assertEquals("InfiniteScoreboard v1.0.0", ChatColor.stripColor(console.get(0)));

        // display's onTab gives null, so the server offers player names.
        assertEquals(Collections.singletonList("Alice"), s.server.tabComplete(a, "isb display Al"));
    }

    @Test
    void missingKeysFallBackAndUnknownLocaleIsKept() {
        assertEquals("[ISB] Off now", s.run(a, "isb toggle"));
        // Turning the board back on uses a key missing from the en_US file, so the text comes from
        // the bundled file.
        assertEquals("[ISB] Your scoreboard is now shown.", s.run(a, "isb toggle"));
        InfiniteScoreboard plugin = InfiniteScoreboard.getInstance();
        // Switching to the locale that has no file gives false and leaves en_US active.
        assertFalse(plugin.setLocale("xx_XX", false));
        assertEquals("en_US", plugin.getLocale().getName());
    }
}
