/*
 * Detects the running server version from the Bukkit server class package and describes version
 * traits: maximum scoreboard text length, a legacy flag, a support flag, and names of internal
 * classes and fields that differ between versions. Detection runs once and is cached in static
 * fields. Version checks compare ordinals, and the length may be capped by the force-legacy config
 * setting.
 */
package com.velvatec.infinitescoreboard.enums;

import org.bukkit.Bukkit;

public enum ServerVersion {

    /**
     * Constants stay in release order because isNewerThanOrEqualTo compares ordinals; UNKNOWN is
     * last, so it counts as newer than every listed version.
     */
    v1_7(16, true, false),
    v1_8(16, true),
    v1_9(16, true),
    v1_10(16, true),
    v1_11(16, true),
    v1_12(16, true),
    v1_13(64, false),
    v1_14(64, false),
    v1_15(64, false),
    UNKNOWN(64, false, false);

    private final int scoreboardLength;

    private final boolean legacy;

    /**
     * True unless the three-argument constructor passes false, as v1_7 and UNKNOWN do.
     */
    private boolean fullySupported = true;

    /**
     * Filled by current() on first detection; version keeps the raw package segment.
     */
    private static ServerVersion currentVersion;
    private static String version;

    public boolean isNewerThanOrEqualTo(ServerVersion version) {
        return this.ordinal() >= version.ordinal();
    }

    public int getScoreboardLength() {
        // Forcing legacy on a newer server caps lengths at the v1_12 value. Example: v1_14 with
        // force-legacy on returns 16 instead of 64.
        if (ConfigSetting.FORCE_LEGACY.getValue() && !isLegacy()) {
            return ServerVersion.v1_12.scoreboardLength;
        }

        return scoreboardLength;
    }


    public String getScoreboardActionClass() {
        // The action class name switches at v1_13, so v1_13 and later, UNKNOWN included, get the
        // first name.
        if (isNewerThanOrEqualTo(ServerVersion.v1_13)) {
            return "ScoreboardServer$Action";
        }

        return "PacketPlayOutScoreboardScore$EnumScoreboardAction";
    }


    public String getScoreboardColorField() {
        if (isLegacy()) {
            return null;
        }

        return "g";
    }


    public String getScoreboardNamesField() {
        // From v1_9 on, this and the mode and options fields each shift one letter later.
        if (isNewerThanOrEqualTo(ServerVersion.v1_9)) {
            return "h";
        }

        return "g";
    }


    public String getScoreboardModeField() {
        if (isNewerThanOrEqualTo(ServerVersion.v1_9)) {
            return "i";
        }

        return "h";
    }


    public String getScoreboardOptionsField() {
        if (isNewerThanOrEqualTo(ServerVersion.v1_9)) {
            return "j";
        }

        return "i";
    }


    public String getScoreboardCollisionField() {
        if (isNewerThanOrEqualTo(ServerVersion.v1_9)) {
            return "f";
        }

        return null;
    }

    public static ServerVersion current() {
        if (currentVersion != null) return currentVersion;

        // Example: the package org.bukkit.craftbukkit.v1_8_R3 splits so that index 3 is v1_8_R3,
        // which contains v1_8.
        version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3]; // Something like v1_8_R3
        for (ServerVersion ver : ServerVersion.values()) {
            // The first constant whose name occurs in the segment wins.
            if (version.contains(ver.name())) {
                currentVersion = ver;
                break;
            }
        }
        // No match falls back to UNKNOWN, which is non-legacy with length 64.
        if (currentVersion == null) currentVersion = UNKNOWN;

        return currentVersion;
    }

    public String getExactVersion() {
        // Runs detection so the static raw string is set; the result is the same whichever
        // constant this is called on.
        if (currentVersion == null) ServerVersion.current();
        return ServerVersion.version;
    }

    ServerVersion(int scoreboardLength, boolean legacy) {
        this.scoreboardLength = scoreboardLength;
        this.legacy = legacy;
    }

    ServerVersion(int scoreboardLength, boolean legacy, boolean fullySupported) {
        this.scoreboardLength = scoreboardLength;
        this.legacy = legacy;
        this.fullySupported = fullySupported;
    }

    public boolean isLegacy() {
        return legacy;
    }

    public boolean isFullySupported() {
        return fullySupported;
    }

}
