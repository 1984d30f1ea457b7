package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForceLegacyTest {

    @Test
    void splitsAtSixteenWithWhiteAfterTheShorterPrefix(@TempDir Path folder) {
        PluginServer s = PluginServer.start(folder,
                "config.yml", "system: {storage: YAML, locale: en_US, force-legacy: true}\n",
                "scoreboards/default-board.yml", "board:\n  title: {lines: [Title]}\n"
                        + "  a: {lines: ['&aABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789']}\n"
                        + "  b: {lines: ['&b0123456789A&eCDEFGH']}\n");
        CraftPlayer p = s.join("Al", "world");
        List<String> raw = p.getSidebar();
        // prefix of 14 + white, the row's entry, suffix cut at 16 with the prefix's colour carried over
        assertEquals("§aABCDEFGHIJKL§f|§aMNOPQRSTUVWXYZ", raw.get(2).replaceFirst("§.§r", "|"));
        // a colour code cut at the prefix's end moves whole into the suffix
        assertEquals("§b0123456789A§f|§eCDEFGH", raw.get(1).replaceFirst("§.§r", "|"));
    }
}
