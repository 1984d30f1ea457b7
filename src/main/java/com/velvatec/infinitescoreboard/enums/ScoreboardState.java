package com.velvatec.infinitescoreboard.enums;

/**
 * Lists the three lifecycle states a scoreboard can be in.
 */
public enum ScoreboardState {
    INITIALIZED, INITIALIZING, UNINITIALIZED,
}
