/*
 * Drives a player's scoreboard purely with packets, building each one through the shared
 * ScoreboardReflection helper and sending it to a single player instead of using a server-side
 * Bukkit scoreboard. Every method creates a fresh packet from a reflected no-argument constructor,
 * fills its fields by reflection, then sends it. initialize moves a PlayerScoreboard from
 * INITIALIZING to INITIALIZED while sending an objective packet and then a display packet.
 * registerTeam creates a team that setLine later rewrites and unregisterTeam deletes. Reflection
 * failures are printed and swallowed, so callers never see them.
 */
package com.velvatec.infinitescoreboard.objects.impl;

import com.velvatec.infinitescoreboard.enums.ScoreboardState;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboard;
import com.velvatec.infinitescoreboard.objects.ScoreboardImplementation;
import com.velvatec.infinitescoreboard.util.ScoreboardReflection;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;

import org.bukkit.entity.Player;

public class PacketImplementation implements ScoreboardImplementation {
    /**
     * One helper per implementation supplies every constructor, field handle, converted value and
     * the send call used below.
     */
    private final ScoreboardReflection scoreboardReflection = new ScoreboardReflection();

    /**
     * The body is empty, so all setup happens in the scoreboardReflection field initializer.
     */
    public PacketImplementation() throws ClassNotFoundException, NoSuchFieldException, SecurityException, NoSuchMethodException {
    }

    @Override
    public boolean hasScoreboard(Player p, String objectiveName) {
        // Only null checks; no sent packet is consulted, so this is true even before initialize
        // has run.
        return p != null && objectiveName != null;
    }

    @Override
    public boolean isInitialized(PlayerScoreboard playerScoreboard) {
        // INITIALIZING also counts, so a call made while initialize is still sending already
        // returns true.
        return playerScoreboard.getState() != ScoreboardState.UNINITIALIZED;
    }

    @Override
    public void initialize(final PlayerScoreboard playerScoreboard, String title) {
        try {
            // When the player cannot be reached, nothing is sent and the state is left as it was.
            if (isValid(playerScoreboard)) {
                playerScoreboard.setState(ScoreboardState.INITIALIZING);
                // The title passes through fromString before it is stored; mode 0 sets this packet
                // apart from the ones setTitle (2) and remove (1) send for the same objective
                // name.
                Object packet = this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveConstructor().newInstance();
                this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveName().set(packet, playerScoreboard.getObjectiveName());
                this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveDisplayName().set(packet, this.scoreboardReflection.fromString(title));
                this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveHealthDisplay().set(packet, this.scoreboardReflection.getIntegerHealthDisplay());
                this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveMode().set(packet, 0);
                this.scoreboardReflection.sendPacket(playerScoreboard.getScoreboardPlayer(), packet);
                // Reuses the variable for a second packet that refers to the objective declared
                // just above by its name, so it is sent after that packet.
                packet = this.scoreboardReflection.getPacketPlayOutScoreboardDisplayObjectiveConstructor().newInstance();
                this.scoreboardReflection.getPacketPlayOutScoreboardDisplayObjectivePosition().set(packet, 1);
                this.scoreboardReflection.getPacketPlayOutScoreboardDisplayObjectiveName().set(packet, playerScoreboard.getObjectiveName());
                this.scoreboardReflection.sendPacket(playerScoreboard.getScoreboardPlayer(), packet);
                // Reached only when both sends returned without an exception.
                playerScoreboard.setState(ScoreboardState.INITIALIZED);
            }
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            // The exception is printed and not rethrown, so the caller cannot tell that
            // initialization failed.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isValid(PlayerScoreboard playerScoreboard) {
        // The checks run left to right, so each getter is called only once the level before it is
        // known to be non-null.
        return playerScoreboard != null && playerScoreboard.getScoreboardPlayer() != null && playerScoreboard.getScoreboardPlayer().getPlayer() != null;
    }

    @Override
    public void setTitle(Player player, String objectiveName, String title) {
        try {
            Object packet = this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveConstructor().newInstance();
            this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveName().set(packet, objectiveName);
            this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveDisplayName().set(packet, this.scoreboardReflection.fromString(title));
            this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveHealthDisplay().set(packet, this.scoreboardReflection.getIntegerHealthDisplay());
            this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveMode().set(packet, 2);
            this.scoreboardReflection.sendPacket(player, packet);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setLine(Player player, String teamName, String prefix, String suffix, boolean forceLegacy) {
        try {
            Object packet = this.scoreboardReflection.getPacketPlayOutScoreboardTeamConstructor().newInstance();
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamName().set(packet, teamName);
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamDisplayName().set(packet, this.scoreboardReflection.fromString(teamName));
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamPrefix().set(packet, this.scoreboardReflection.fromString(prefix));
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamSuffix().set(packet, this.scoreboardReflection.fromString(suffix));
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamMode().set(packet, 2);
            // With forceLegacy the team colour is set to white; otherwise the colour field keeps
            // whatever the constructor gave it.
            if (forceLegacy) {
                this.scoreboardReflection.getPacketPlayOutScoreboardTeamColor().set(packet, this.scoreboardReflection.getChatColorWhite());
            }
            this.scoreboardReflection.sendPacket(player, packet);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void remove(PlayerScoreboard playerScoreboard) {
        try {
            Object packet = this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveConstructor().newInstance();
            this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveName().set(packet, playerScoreboard.getObjectiveName());
            this.scoreboardReflection.getPacketPlayOutScoreboardObjectiveMode().set(packet, 1);
            if (isValid(playerScoreboard)) {
                this.scoreboardReflection.sendPacket(playerScoreboard.getScoreboardPlayer(), packet);
            }
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateScore(PlayerScoreboard playerScoreboard, String teamMember, int score) {
        try {
            Object packet = this.scoreboardReflection.getPacketPlayOutScoreboardScoreConstructor().newInstance();
            this.scoreboardReflection.getPacketPlayOutScoreboardScoreName().set(packet, teamMember);
            this.scoreboardReflection.getPacketPlayOutScoreboardScoreObjectiveName().set(packet, playerScoreboard.getObjectiveName());
            this.scoreboardReflection.getPacketPlayOutScoreboardScoreValue().set(packet, score);
            this.scoreboardReflection.getPacketPlayOutScoreboardScoreAction().set(packet, this.scoreboardReflection.getScoreboardActionChange());
            // The packet is fully built before this check, so an invalid scoreboard costs a packet
            // allocation but sends nothing.
            if (isValid(playerScoreboard)) {
                this.scoreboardReflection.sendPacket(playerScoreboard.getScoreboardPlayer(), packet);
            }
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void resetScores(Player player, String name) {
        try {
            // Unlike updateScore, no objective name is set here; only the entry name and the
            // remove action are filled.
            Object packet = this.scoreboardReflection.getPacketPlayOutScoreboardScoreConstructor().newInstance();
            this.scoreboardReflection.getPacketPlayOutScoreboardScoreName().set(packet, name);
            this.scoreboardReflection.getPacketPlayOutScoreboardScoreAction().set(packet, this.scoreboardReflection.getScoreboardActionRemove());
            this.scoreboardReflection.sendPacket(player, packet);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void registerTeam(Player player, String name, String teamMember, boolean forceLegacy) {
        try {
            Object packet = this.scoreboardReflection.getPacketPlayOutScoreboardTeamConstructor().newInstance();
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamName().set(packet, name);
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamDisplayName().set(packet, this.scoreboardReflection.fromString(name));
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamPrefix().set(packet, this.scoreboardReflection.fromString(""));
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamSuffix().set(packet, this.scoreboardReflection.fromString(""));
            // singletonList gives an immutable one-element list holding teamMember.
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamNames().set(packet, Collections.singletonList(teamMember));
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamMode().set(packet, 0);
            if (forceLegacy) {
                this.scoreboardReflection.getPacketPlayOutScoreboardTeamColor().set(packet, this.scoreboardReflection.getChatColorWhite());
            }
            this.scoreboardReflection.sendPacket(player, packet);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void unregisterTeam(Player player, String name) {
        try {
            Object packet = this.scoreboardReflection.getPacketPlayOutScoreboardTeamConstructor().newInstance();
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamName().set(packet, name);
            // Only the name and mode 1 are set; the other team fields keep their constructor
            // values.
            this.scoreboardReflection.getPacketPlayOutScoreboardTeamMode().set(packet, 1);
            this.scoreboardReflection.sendPacket(player, packet);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }
}
