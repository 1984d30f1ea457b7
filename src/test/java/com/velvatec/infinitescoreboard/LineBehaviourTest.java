package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LineBehaviourTest {

    @TempDir
    static Path folder;
    static CraftPlayer p;
    // What the player sees on 40 ticks in a row, from the tick the board appears.
    static final List<List<String>> seen = new ArrayList<>();

    @BeforeAll
    static void start() {
        PluginServer s = PluginServer.start(folder, "scoreboards/default-board.yml", "board:\n"
                + "  title: {interval: 3, lines: [T1, T2]}\n"
                + "  scroll: {lines: ['<scroll width=4 space=2 update=2>Hello</scroll>']}\n"
                + "  stay: {lines: ['<stay ticks=3>S1</stay>', S2]}\n"
                + "  update: {interval: 4, lines: ['<update ticks=1>U1</update>', U2]}\n"
                + "  update8: {interval: 4, lines: ['<update ticks=1 stay=8>W1</update>', W2]}\n"
                + "  carry: {score: 9, lines: ['&c" + StringUtils.repeat("A", 62) + "&lBB']}\n"
                + "  cut: {score: 8, lines: ['&a" + StringUtils.repeat("C", 61) + "&e" + StringUtils.repeat("D", 70) + "']}\n"
                + "  random: {score: 1, random: true, lines: [R0, R1, R2, R3, R4, R5, R6, R7, R8, R9]}\n");
        p = s.join("Al", "world");
        for (int i = 0; i < 40; i++, s.server.tick()) seen.add(PluginServer.sidebar(p));
    }

    /** The texts a row shows in turn, each with the ticks it stays; the first and the unfinished last run left out. */
    static String runs(int row) {
        List<String> r = new ArrayList<>();
        String last = null;
        int n = 0;
        for (List<String> lines : seen) {
            if (!lines.get(row).equals(last)) {
                if (last != null) r.add(last + "*" + n);
                last = lines.get(row);
                n = 0;
            }
            n++;
        }
        return String.join(" ", r.subList(1, r.size()));
    }

    @Test
    void textsCycleScrollStayAndUpdate() {
        // each text stays for interval + 1 ticks (the counter runs 0..interval)
        assertEquals("T2*4 T1*4 T2*4 T1*4 T2*4 T1*4 T2*4 T1*4", runs(0));
        assertEquals("ello*2 llo *2 lo  *2 o  H*2   He*2  Hel*2 Hell*2 ello*2 llo *2 lo  *2 o  H*2   He*2  Hel*2 Hell*2"
                + " ello*2 llo *2 lo  *2 o  H*2", runs(6));
        // the stay holds S1 for ticks + 1; S2 has no interval and goes after one tick
        assertEquals("S2*1 S1*4 S2*1 S1*4 S2*1 S1*4 S2*1 S1*4 S2*1 S1*4 S2*1 S1*4 S2*1", runs(5));
        // an update's default stay of 60 takes the entry's interval of 4; a stay of 8 is kept
        assertEquals("U2*5 U1*5 U2*5 U1*5 U2*5 U1*5", runs(4));
        assertEquals("W2*5 W1*9 W2*5 W1*9", runs(3));
    }

    @Test
    void scoresOrderTheRowsHighestFirst() {
        StringBuilder firstLetters = new StringBuilder();
        for (String line : seen.get(0)) firstLetters.append(line.charAt(0));
        // carry 9, cut 8, then by position: update8 5, update 4, stay 3, scroll 2, then random 1
        assertEquals("TACWUSHR", firstLetters.toString());
    }

    @Test
    void randomTextsLeaveTheirTurn() {
        // in turn, R<n> is followed by R<n+1>; a random pick may also stay on the same text
        boolean outOfTurn = false;
        for (int i = 1; i < seen.size(); i++) {
            int from = seen.get(i - 1).get(7).charAt(1) - '0', to = seen.get(i).get(7).charAt(1) - '0';
            outOfTurn |= to != from && to != (from + 1) % 10;
        }
        assertTrue(outOfTurn);
    }

    @Test
    void longTextSplitsIntoPrefixAndSuffixAt64() {
        List<String> raw = p.getSidebar();
        // prefix + the row's entry (a colour code and reset) + suffix
        assertEquals("§c" + StringUtils.repeat("A", 62) + "|§c§lBB", raw.get(1).replaceFirst("§.§r", "|"));
        assertEquals("§a" + StringUtils.repeat("C", 61) + "|§e" + StringUtils.repeat("D", 62), raw.get(2).replaceFirst("§.§r", "|"));
    }
}
