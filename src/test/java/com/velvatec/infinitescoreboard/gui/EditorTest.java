/*
 * Drives the editor screens as one player through inventory clicks and anvil input, and after each
 * step checks the board file scoreboards/default-board.yml, the item names on screen and the
 * player's sidebar. It adds and deletes entries, sets an interval and adds and removes title
 * sub-lines. It also checks that an interval which is not a number leaves the file unchanged and
 * that new entries skip a name already taken.
 */
package com.velvatec.infinitescoreboard.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.PluginServer;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorTest {

    PluginServer s;
    /**
     * Both are set at the start of the test; screen and type read them, so they must not run
     * before that.
     */
    CraftPlayer a;

    // The item names of the open screen's slots from..to-1, and its title first.
    List<String> screen(int from, int to) {
        Inventory top = a.getOpenInventory().getTopInventory();
        List<String> names = new ArrayList<>();
        names.add(top.getTitle());
        for (int i = from; i < to; i++) names.add(top.getItem(i).getItemMeta().getDisplayName());
        return names;
    }

    // Opens the anvil with a click on slot, types text and takes the output.
    void type(int slot, ClickType click, String text) {
        a.click(slot, click);
        a.typeAnvilName(text);
        // Slot 2 is the anvil's output; clicking it submits the typed name, and two ticks give the
        // plugin time to act on it.
        a.click(2, ClickType.LEFT);
        s.server.runTicks(2);
    }

    YamlConfiguration board() {
        return YamlConfiguration.loadConfiguration(s.file("scoreboards/default-board.yml"));
    }

    @Test
    void editsTheBoardFile(@TempDir Path folder) {
        s = PluginServer.start(folder);
        a = s.join("Alice", "world");
        InfiniteScoreboard plugin = InfiniteScoreboard.getInstance();
        plugin.getGuiManager().showGUI(a, new EditorOverviewGui(a, plugin));
        // Slots 18 to 22 hold the entries in file order; with only four entries the fifth slot is
        // the blank filler.
        assertEquals(Arrays.asList("ISB » Editor Overview", "title", "line-1", "line-2", "line-3", " "), screen(18, 23));

        type(49, ClickType.LEFT, "&eAdded");
        // A new entry starts with an interval of 100 and the typed text as its only sub-line.
        assertEquals(100, board().getInt("board.line-4.interval"));
        assertEquals(Arrays.asList("&eAdded"), board().getStringList("board.line-4.lines"));
        s.until(() -> PluginServer.sidebar(a).contains("Added"));
        assertEquals(Arrays.asList("ISB » Editor Overview", "title", "line-1", "line-2", "line-3", "line-4"), screen(18, 23));

        // Dropping the item in slot 21, which is line-3, deletes that entry from the file.
        a.click(21, ClickType.DROP);
        assertFalse(board().contains("board.line-3"));
        s.until(() -> PluginServer.sidebar(a).size() == 4);
        assertFalse(PluginServer.sidebar(a).stream().anyMatch(l -> l.startsWith("Edit ") || l.startsWith("Hide ")));

        type(19, ClickType.RIGHT, "40");
        assertEquals(40, board().getInt("board.line-1.interval"));
        String before = PluginServer.read(s.file("scoreboards/default-board.yml"));
        // Text that is not a number must leave the file identical, compared as text with the copy
        // taken before.
        type(19, ClickType.RIGHT, "abc");
        assertEquals(before, PluginServer.read(s.file("scoreboards/default-board.yml")));
        assertEquals(Arrays.asList("ISB » Editor Overview", "title", "line-1", "line-2", "line-4", " "), screen(18, 23));

        a.click(18, ClickType.LEFT);
        // The title's line editor lists its sub-lines with the & codes shown as § codes.
        assertEquals(Arrays.asList("ISB » Line Editor", "§b§lInfiniteScoreboard", "§3§lInfiniteScoreboard", " "), screen(18, 21));
        type(49, ClickType.LEFT, "&cNew");
        assertEquals(Arrays.asList("&b&lInfiniteScoreboard", "&3&lInfiniteScoreboard", "&cNew"), board().getStringList("board.title.lines"));
        s.until(() -> PluginServer.sidebar(a).indexOf("New") == 0);
        a.click(18, ClickType.LEFT);
        // Dropping slot 20, the third sub-line &cNew, removes it from the title.
        a.click(20, ClickType.DROP);
        assertEquals(Arrays.asList("&b&lInfiniteScoreboard", "&3&lInfiniteScoreboard"), board().getStringList("board.title.lines"));
        assertEquals(Arrays.asList("ISB » Line Editor", "§b§lInfiniteScoreboard", "§3§lInfiniteScoreboard", " "), screen(18, 21));

        // Removing an entry's last sub-line removes the entry and returns to the overview.
        a.click(48, ClickType.LEFT);
        a.click(19, ClickType.LEFT);
        a.click(18, ClickType.DROP);
        assertFalse(board().contains("board.line-1"));
        assertEquals(Arrays.asList("ISB » Editor Overview", "title", "line-2", "line-4", " "), screen(18, 22));

        // Three entries give line-3; four give line-4, which is taken, so line-5.
        type(49, ClickType.LEFT, "&eThird");
        type(49, ClickType.LEFT, "&eFifth");
        assertEquals(Arrays.asList("&eThird"), board().getStringList("board.line-3.lines"));
        assertEquals(Arrays.asList("&eAdded"), board().getStringList("board.line-4.lines"));
        assertEquals(Arrays.asList("&eFifth"), board().getStringList("board.line-5.lines"));
    }
}
