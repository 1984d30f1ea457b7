package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScrollTest {

    @Test
    void wideGapOddMarkersAndEmptyTextScroll(@TempDir Path folder) {
        PluginServer s = PluginServer.start(folder, "scoreboards/default-board.yml", "board:\n  title: {lines: [T]}\n"
                + "  gap: {score: 3, lines: ['<scroll width=3 space=6 update=1>Hi</scroll>']}\n"
                + "  markers: {score: 2, lines: ['<scroll width=4 space=2 update=1>\u00a7zHi\u00a7</scroll>']}\n"
                + "  empty: {score: 1, lines: ['<scroll width=4 space=0 update=1></scroll>']}\n");
        CraftPlayer p = s.join("Al", "world");
        // The frames each row shows over one turn of the longest scroll, in order.
        List<Set<String>> rows = new ArrayList<>();
        for (int row = 0; row < 3; row++) rows.add(new LinkedHashSet<>());
        for (int i = 0; i < 8; i++, s.server.tick()) {
            for (int row = 0; row < 3; row++) rows.get(row).add(PluginServer.sidebar(p).get(row + 1));
        }
        // a gap wider than the window shows a blank row until the text comes round again
        assertEquals("Hi |i  |  |  H| Hi", String.join("|", rows.get(0)));
        // an unknown code and a § at the end are dropped
        assertEquals("Hi  |i  H|  Hi| Hi ", String.join("|", rows.get(1)));
        // no text and no gap is a blank row
        assertEquals("  ", String.join("|", rows.get(2)));
    }
}
