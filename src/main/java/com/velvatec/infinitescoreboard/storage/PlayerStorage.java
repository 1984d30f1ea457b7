/*
 * Defines a store of per-player scoreboard on or off flags keyed by UUID, read asynchronously;
 * clearAll returns the stored flags as a map that importAll accepts, and setup prepares a store
 * for use.
 */
package com.velvatec.infinitescoreboard.storage;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public interface PlayerStorage {

    boolean setup(final InfiniteScoreboard plugin);

    boolean isValid(final InfiniteScoreboard plugin);

    boolean exists(final InfiniteScoreboard plugin);

    CompletableFuture<Boolean> isScoreboardEnabled(final UUID uuid);

    void setScoreboardEnabled(final UUID uuid, final boolean enabled);

    void close();

    Map<UUID, Boolean> clearAll(final InfiniteScoreboard plugin);

    void importAll(final Map<UUID, Boolean> data);
}
