/*
 * Checks several parsing and ticking rules on one server. A scroll keeps the colours of the
 * characters it shows, and an unknown tag stays as text. Tag and attribute names ignore case. A
 * board whose scroll has update=abc makes its player's ticks fail and be logged while other
 * players go on. Line selectors pick rows by score. The setup records Al's raw sidebar and Bo's
 * stripped one over 14 ticks, and the tests read these lists.
 */
package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatec.infinitescoreboard.enums.Line;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboard;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardLine;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {

    @TempDir
    static Path folder;
    static CraftPlayer al, bo;
    static final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    // What Al (raw) and Bo see on 14 ticks in a row
    static final List<List<String>> alSees = new ArrayList<>(), boSees = new ArrayList<>();

    @BeforeAll
    static void start() {
        // Al in world gets default-board with rows ranked scroll 6, unknown 5, tag 4; Bo in arena
        // gets bad.yml, whose scroll has update=abc.
        PluginServer s = PluginServer.start(folder, "config.yml", "worlds: {global: default-board, arena: bad}\n",
                "scoreboards/default-board.yml", "board:\n  title: {lines: [Title]}\n"
                        + "  scroll: {score: 6, lines: ['<scroll width=4 space=2 update=1>§aHel§blo</scroll>']}\n"
                        + "  unknown: {score: 5, lines: ['<foo x=1>Bar</foo>']}\n"
                        + "  tag: {score: 4, lines: ['pre <STAY TICKS=2 foo=1>Mid</stay> post', Next]}\n",
                "scoreboards/bad.yml", "board:\n  title: {lines: [Bad]}\n  a: {lines: ['<scroll update=abc>xyz</scroll>']}\n");
        // Added after start, so only messages logged from here on, such as tick failures, are
        // collected.
        InfiniteScoreboard.getInstance().getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                // formatMessage fills in the record's parameters so the text can be searched.
                logs.add(new SimpleFormatter().formatMessage(r));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        al = s.join("Al", "world");
        bo = s.join("Bo", "arena");
        // Al's rows are kept raw so colour codes can be checked; Bo's are stripped.
        for (int i = 0; i < 14; i++, s.server.tick()) {
            alSees.add(al.getSidebar());
            boSees.add(PluginServer.sidebar(bo));
        }
    }

    /**
     * Al's raw text for one row across the 14 recorded ticks.
     */
    static List<String> row(int row) {
        List<String> r = new ArrayList<>();
        for (List<String> lines : alSees) r.add(lines.get(row));
        return r;
    }

    @Test
    void scrollFramesCarryTheirColours() {
        List<String> frames = row(1);
        // Each frame ends with the row's own entry code §0§r, removed before comparing; start is
        // the first tick showing Hel then l.
        int start = frames.indexOf("§aHel§bl§0§r");
        // Hello plus two spaces is a 7-character loop moving one step a tick, so 8 frames go once
        // round back to the first; each frame restates the colour of every character it shows, as
        // in §bo  §aH.
        assertEquals(String.join("|", "§aHel§bl", "§ael§blo", "§al§blo ", "§blo  ", "§bo  §aH", "  §aHe", " §aHel", "§aHel§bl"),
                String.join("|", frames.subList(start, start + 8)).replace("§0§r", ""));
    }

    @Test
    void tagsAndAttributesParse() {
        // an unknown tag stays plain text; a known one shows only its body, names in any case, unknown attributes ignored
        assertEquals("<foo x=1>Bar</foo>", PluginServer.sidebar(al).get(2));
        // TICKS=2 holds Mid for 3 ticks (the default of 5 would hold it for 6), then Next for one
        String tag = String.join(" ", row(3)).replace("§2§r", "");
        // Searching the joined frames for the sequence avoids depending on where the cycle stood
        // when recording began.
        assertTrue(tag.contains("Next Mid Mid Mid Next"), tag);
    }

    @Test
    void aFailingTickIsLoggedAndOthersGoOn() {
        String all = String.join("\n", logs);
        // Failures are reported for Bo; none name Al.
        assertTrue(all.contains("Something went wrong during a scoreboard tick of Bo:"), all);
        assertFalse(all.contains("tick of Al"));
        // Bo's board is put back after each failing tick
        assertTrue(boSees.contains(Collections.emptyList()));
        // Bo alternates between no sidebar and the Bad board, with its scroll row shown as xyz
        // followed by spaces.
        assertTrue(boSees.contains(Arrays.asList("Bad", "xyz     xyz     ")));
        // Al's scroll row changes on every recorded tick, so Bo's failing ticks do not hold up
        // Al's updates.
        List<String> frames = row(1);
        for (int i = 1; i < frames.size(); i++) assertNotEquals(frames.get(i - 1), frames.get(i));
    }

    @Test
    void lineSelectorsRankByScore() {
        // Indexes 0 to 3 are the title, then the rows by score 6, 5 and 4, in sidebar order.
        PlayerScoreboard board = InfiniteScoreboard.getInstance().getScoreboardHandler().getPlayer(al.getUniqueId()).getScoreboard();
        List<PlayerScoreboardLine> lines = new ArrayList<>();
        for (int i = 0; i < 4; i++) lines.add(board.getLine(i));
        // TITLE is the first element, and HIGHEST and LOWEST pick by score. LINE_n counts up from
        // the lowest row, so LINE_1 is the tag row and LINE_3 the scroll row. LINE_4 is null
        // because there are only three rows.
        assertSame(lines.get(0), Line.TITLE.getLine(lines));
        assertSame(lines.get(1), Line.HIGHEST.getLine(lines));
        assertSame(lines.get(3), Line.LOWEST.getLine(lines));
        assertSame(lines.get(3), Line.LINE_1.getLine(lines));
        assertSame(lines.get(2), Line.LINE_2.getLine(lines));
        assertSame(lines.get(1), Line.LINE_3.getLine(lines));
        assertNull(Line.LINE_4.getLine(lines));
    }
}
