/*
 * Checks start-up with no files given. The plug-in writes config.yml, the default board and the
 * en_US locale, reports server version 1.15 and uses the packet implementation. Bare isb from the
 * console answers with its help header.
 */
package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatec.infinitescoreboard.enums.ServerVersion;
import com.velvatec.infinitescoreboard.objects.impl.PacketImplementation;

import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void enablesWritesItsFilesAndAnswersCommands(@TempDir Path folder) {
        PluginServer s = PluginServer.start(folder);

        assertTrue(s.file("config.yml").exists());
        assertTrue(s.file("scoreboards/default-board.yml").exists());
        assertTrue(s.file("locales/en_US.yml").exists());
        assertEquals(ServerVersion.v1_15, ServerVersion.current());
        assertTrue(InfiniteScoreboard.getInstance().getScoreboardImplementation() instanceof PacketImplementation);

        // Cleared so the first message after dispatch is the help header.
        s.server.getConsoleSender().getMessages().clear();
        s.server.dispatchCommand(s.server.getConsoleSender(), "isb");
        assertTrue(ChatColor.stripColor(s.server.getConsoleSender().getMessages().get(0)).startsWith("InfiniteScoreboard v1.0.0"));
    }
}
