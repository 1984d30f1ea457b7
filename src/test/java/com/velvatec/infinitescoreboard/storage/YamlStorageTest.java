/*
 * Tests storage with no config given and holds the join and flip helpers that the SQLite tests
 * reuse: flip toggles, quits, polls a lookup until the store shows the new choice and rejoins,
 * checking that the sidebar agrees. The test itself seeds a data.db with Alice hidden and checks
 * that the choice is taken into data.yml and the file is deleted.
 */
package com.velvatec.infinitescoreboard.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatec.infinitescoreboard.PluginServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Function;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YamlStorageTest {

    /**
     * The offline-mode player UUID, built from the name with 'OfflinePlayer:' in front, so rows
     * can be written before the player ever joins.
     */
    static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // Joins and checks the sidebar follows the stored choice; a hidden one is checked 40 ticks on.
    static CraftPlayer join(PluginServer s, String name, boolean on) {
        if (on) return s.join(name, "world");
        CraftPlayer p = s.server.join(name, "world");
        // An empty sidebar proves little right after joining, so this waits 40 server ticks before
        // checking it.
        long end = s.server.getCurrentTick() + 40;
        s.until(() -> s.server.getCurrentTick() >= end);
        assertTrue(p.getSidebar().isEmpty());
        return p;
    }

    // Toggles, quits, waits until the store holds the new choice and joins again.
    static CraftPlayer flip(PluginServer s, CraftPlayer p, boolean on, Function<UUID, Boolean> stored) {
        // The player must currently be in the opposite state, or the reply ends the other way and
        // the assertion fails.
        assertTrue(s.run(p, "isb toggle").endsWith(on ? "shown." : "hidden."));
        s.server.quit(p);
        s.until(() -> Boolean.valueOf(on).equals(stored.apply(p.getUniqueId())));
        return join(s, p.getName(), on);
    }

    @Test
    void takesOverDataDbAndKeepsChoiceAcrossRejoin(@TempDir Path folder) {
        File db = new File(folder.toFile(), "plugins/InfiniteScoreboard/data.db");
        db.getParentFile().mkdirs();
        SqliteStorageTest.sql(db, "CREATE TABLE playerdata (uuid VARCHAR(36) NOT NULL, enabled BOOLEAN NOT NULL, PRIMARY KEY (uuid))",
                "INSERT INTO playerdata VALUES ('" + id("Alice") + "', 0)");
        PluginServer s = PluginServer.start(folder);
        File data = s.file("data.yml");
        Function<UUID, Boolean> stored = u -> (Boolean) YamlConfiguration.loadConfiguration(data).get("enabled." + u);

        assertFalse(db.exists());
        assertEquals(false, stored.apply(id("Alice")));
        CraftPlayer a = join(s, "Alice", false);
        flip(s, a, true, stored);
    }
}
