/*
 * Without PlaceholderAPI, the shared PlaceholderTest.check finds each placeholder left as literal
 * text.
 */
package com.velvatec.infinitescoreboard;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoPlaceholderTest {

    @Test
    void textStaysAsWritten(@TempDir Path folder) {
        PlaceholderTest.check(folder, false, "%infinitescoreboard_scoreboard%", "%infinitescoreboard_enabled%", "%infinitescoreboard_scoreboard%");
    }
}
