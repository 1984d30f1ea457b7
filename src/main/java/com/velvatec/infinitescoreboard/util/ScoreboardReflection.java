/*
 * Looks up, once at construction, the server classes, methods, fields and enum constants needed to
 * build and send scoreboard packets by reflection for the running server version, and exposes them
 * through getters. Class names come from the package tag
 * ServerVersion.current().getExactVersion(). The team packet's colour, names and mode field names,
 * and the score-action enum class, also vary by version. The constructor throws when a class,
 * method, public field or enum constant is missing. Packet fields are found through the private
 * getField instead, and come back null when missing. sendPacket reaches the connection through the
 * player's handle, and fromString turns text into a chat component on non-legacy versions.
 */
package com.velvatec.infinitescoreboard.util;

import com.velvatec.infinitescoreboard.enums.ServerVersion;
import com.velvatec.infinitescoreboard.objects.ScoreboardPlayer;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;

public class ScoreboardReflection {
    /**
     * These three form the chain used by sendPacket: getHandle on the CraftBukkit player, then the
     * playerConnection field of the handle, then sendPacket on that connection.
     */
    private final Field playerConnection;
    private final Method getHandle, sendPacket;

    /**
     * The no-arg constructor and the fields below let an objective packet be created empty and
     * then filled by setting each private field.
     */
    private final Constructor<?> packetPlayOutScoreboardObjectiveConstructor;
    private final Field
            packetPlayOutScoreboardObjectiveName,
            packetPlayOutScoreboardObjectiveDisplayName,
            packetPlayOutScoreboardObjectiveHealthDisplay,
            packetPlayOutScoreboardObjectiveMode;

    private final Constructor<?> packetPlayOutScoreboardDisplayObjectiveConstructor;
    private final Field
            packetPlayOutScoreboardDisplayObjectivePosition,
            packetPlayOutScoreboardDisplayObjectiveName;

    private final Constructor<?> packetPlayOutScoreboardScoreConstructor;
    private final Field
            packetPlayOutScoreboardScoreName,
            packetPlayOutScoreboardScoreObjectiveName,
            packetPlayOutScoreboardScoreValue,
            packetPlayOutScoreboardScoreAction;


    private final Constructor<?> packetPlayOutScoreboardTeamConstructor;
    private final Field packetPlayOutScoreboardTeamName,
            packetPlayOutScoreboardTeamDisplayName,
            packetPlayOutScoreboardTeamPrefix,
            packetPlayOutScoreboardTeamSuffix,
            packetPlayOutScoreboardTeamColor,
            packetPlayOutScoreboardTeamNames,
            packetPlayOutScoreboardTeamMode;

    /**
     * Enum constants resolved once, typed as Object because their classes are only known at run
     * time.
     */
    private final Object integerHealthDisplay, scoreboardActionChange, scoreboardActionRemove, chatColorWhite;
    private final Method fromString;

    public ScoreboardReflection() throws ClassNotFoundException, NoSuchFieldException, SecurityException, NoSuchMethodException {
        // Read first because every later class and field name depends on the current server
        // version.
        ServerVersion current = ServerVersion.current();

        Class<?> craftPlayer = getCraftBukkitClass("entity.CraftPlayer");
        this.getHandle = craftPlayer.getMethod("getHandle");

        Class<?> entityPlayer = getNMSClass("EntityPlayer");
        // Class.getField finds public fields only, unlike the private getField helper, which uses
        // getDeclaredField and setAccessible.
        this.playerConnection = entityPlayer.getField("playerConnection");

        Class<?> playerConnectionClass = getNMSClass("PlayerConnection");
        // Looked up with the Packet class as its parameter type, so any packet object can be
        // passed to it.
        this.sendPacket = playerConnectionClass.getMethod("sendPacket", getNMSClass("Packet"));

        // Scoreboard objective packets
        Class<?> packetPlayOutScoreboardObjective = getNMSClass("PacketPlayOutScoreboardObjective");
        this.packetPlayOutScoreboardObjectiveConstructor = packetPlayOutScoreboardObjective.getConstructor();
        // a to d are the declared field names inside the packet class. A missing field is printed
        // and stored as null instead of failing construction.
        this.packetPlayOutScoreboardObjectiveName = getField(packetPlayOutScoreboardObjective, "a");
        this.packetPlayOutScoreboardObjectiveDisplayName = getField(packetPlayOutScoreboardObjective, "b");
        this.packetPlayOutScoreboardObjectiveHealthDisplay = getField(packetPlayOutScoreboardObjective, "c");
        this.packetPlayOutScoreboardObjectiveMode = getField(packetPlayOutScoreboardObjective, "d");

        // Scoreboard display packets
        Class<?> packetPlayOutScoreboardDisplayObjective = getNMSClass("PacketPlayOutScoreboardDisplayObjective");
        this.packetPlayOutScoreboardDisplayObjectiveConstructor = packetPlayOutScoreboardDisplayObjective.getConstructor();
        this.packetPlayOutScoreboardDisplayObjectivePosition = getField(packetPlayOutScoreboardDisplayObjective, "a");
        this.packetPlayOutScoreboardDisplayObjectiveName = getField(packetPlayOutScoreboardDisplayObjective, "b");

        // Scoreboard score packets
        Class<?> packetPlayOutScoreboardScore = getNMSClass("PacketPlayOutScoreboardScore");
        this.packetPlayOutScoreboardScoreConstructor = packetPlayOutScoreboardScore.getConstructor();
        this.packetPlayOutScoreboardScoreName = getField(packetPlayOutScoreboardScore, "a");
        this.packetPlayOutScoreboardScoreObjectiveName = getField(packetPlayOutScoreboardScore, "b");
        this.packetPlayOutScoreboardScoreValue = getField(packetPlayOutScoreboardScore, "c");
        this.packetPlayOutScoreboardScoreAction = getField(packetPlayOutScoreboardScore, "d");

        // Scoreboard team packets
        Class<?> packetPlayOutScoreboardTeam = getNMSClass("PacketPlayOutScoreboardTeam");
        this.packetPlayOutScoreboardTeamConstructor = packetPlayOutScoreboardTeam.getConstructor();
        this.packetPlayOutScoreboardTeamName = getField(packetPlayOutScoreboardTeam, "a");
        this.packetPlayOutScoreboardTeamDisplayName = getField(packetPlayOutScoreboardTeam, "b");
        this.packetPlayOutScoreboardTeamPrefix = getField(packetPlayOutScoreboardTeam, "c");
        this.packetPlayOutScoreboardTeamSuffix = getField(packetPlayOutScoreboardTeam, "d");
        // These names come from ServerVersion; getField returns null for a null name without any
        // lookup, so a version that supplies no name leaves the Field null.
        this.packetPlayOutScoreboardTeamColor = getField(packetPlayOutScoreboardTeam, current.getScoreboardColorField());
        this.packetPlayOutScoreboardTeamNames = getField(packetPlayOutScoreboardTeam, current.getScoreboardNamesField());
        this.packetPlayOutScoreboardTeamMode = getField(packetPlayOutScoreboardTeam, current.getScoreboardModeField());


        // Enum constants used in the packets
        Class<?> scoreboardHealthDisplayClass = getNMSClass("IScoreboardCriteria$EnumScoreboardHealthDisplay");
        this.integerHealthDisplay = getEnumValue(scoreboardHealthDisplayClass, "INTEGER");

        // The class holding CHANGE and REMOVE is named per version.
        Class<?> scoreboardActionClass = getNMSClass(current.getScoreboardActionClass());
        this.scoreboardActionChange = getEnumValue(scoreboardActionClass, "CHANGE");
        this.scoreboardActionRemove = getEnumValue(scoreboardActionClass, "REMOVE");

        Class<?> craftChatMessage = getCraftBukkitClass("util.CraftChatMessage");
        this.fromString = craftChatMessage.getMethod("fromString", String.class);


        Class<?> enumChatFormat = getNMSClass("EnumChatFormat");
        this.chatColorWhite = getEnumValue(enumChatFormat, "WHITE");
    }

    /**
     * On legacy versions the text is returned unchanged. Otherwise the static
     * CraftChatMessage.fromString is invoked, and element 0 of the array it returns is used. An
     * IllegalArgumentException from the invoke or from Array.get is caught by the inner block and
     * gives null. Access and invocation errors reach the outer block and give back the raw text.
     */
    public Object fromString(String text) {
        try {
            if (ServerVersion.current().isLegacy())
                return text;

            try {
                return Array.get(fromString.invoke(null, text), 0);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            return text;
        }
    }

    /**
     * Any reflection error is printed and the packet is simply not sent; nothing is thrown to the
     * caller.
     */
    public void sendPacket(Player player, Object packet) {
        try {
            Object entityPlayer = getHandle.invoke(player);
            Object entityConnection = playerConnection.get(entityPlayer);
            sendPacket.invoke(entityConnection, packet);
        } catch (final IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    public void sendPacket(ScoreboardPlayer player, Object packet) {
        // A missing wrapper or a wrapper without a live Bukkit player is skipped silently.
        if (player == null || player.getPlayer() == null)
            return;

        this.sendPacket(player.getPlayer(), packet);
    }

    private Field getField(Class<?> clazz, String name) {
        try {
            // A null name gives a null Field without a lookup; callers of the getters must allow
            // for that.
            if (name == null)
                return null;

            final Field field = clazz.getDeclaredField(name);
            // Needed because these packet fields are private, and both reading and writing them go
            // through this Field.
            field.setAccessible(true);
            return field;
        } catch (final NoSuchFieldException | SecurityException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The cast is unchecked. Enum.valueOf throws IllegalArgumentException for an unknown constant,
     * and asSubclass throws ClassCastException for a class that is not an enum; both escape the
     * constructor as unchecked exceptions.
     */
    public <T extends Enum<T>> T getEnumValue(Class<?> enumClass, String value) {
        return (T) Enum.valueOf(enumClass.asSubclass(Enum.class), value);
    }

    /**
     * Example: if getExactVersion returns V, the name "Packet" becomes
     * net.minecraft.server.V.Packet. A missing class throws ClassNotFoundException.
     */
    public Class<?> getNMSClass(String name) throws ClassNotFoundException {
        return Class.forName(
                "net.minecraft.server.".concat(ServerVersion.current().getExactVersion())
                        .concat(".")
                        .concat(name)
        );
    }

    /**
     * Example: if getExactVersion returns V, "entity.CraftPlayer" becomes
     * org.bukkit.craftbukkit.V.entity.CraftPlayer.
     */
    public Class<?> getCraftBukkitClass(String name) throws ClassNotFoundException {
        return Class.forName(
                "org.bukkit.craftbukkit.".concat(ServerVersion.current().getExactVersion())
                        .concat(".")
                        .concat(name)
        );
    }

    /**
     * The getters return the objects resolved in the constructor. Fields from the packet classes
     * may be null when their lookup failed.
     */
    public Field getPlayerConnection() {
        return playerConnection;
    }

    public Method getGetHandle() {
        return getHandle;
    }

    public Method getSendPacket() {
        return sendPacket;
    }

    public Constructor<?> getPacketPlayOutScoreboardObjectiveConstructor() {
        return packetPlayOutScoreboardObjectiveConstructor;
    }

    public Field getPacketPlayOutScoreboardObjectiveName() {
        return packetPlayOutScoreboardObjectiveName;
    }

    public Field getPacketPlayOutScoreboardObjectiveDisplayName() {
        return packetPlayOutScoreboardObjectiveDisplayName;
    }

    public Field getPacketPlayOutScoreboardObjectiveHealthDisplay() {
        return packetPlayOutScoreboardObjectiveHealthDisplay;
    }

    public Field getPacketPlayOutScoreboardObjectiveMode() {
        return packetPlayOutScoreboardObjectiveMode;
    }

    public Constructor<?> getPacketPlayOutScoreboardDisplayObjectiveConstructor() {
        return packetPlayOutScoreboardDisplayObjectiveConstructor;
    }

    public Field getPacketPlayOutScoreboardDisplayObjectivePosition() {
        return packetPlayOutScoreboardDisplayObjectivePosition;
    }

    public Field getPacketPlayOutScoreboardDisplayObjectiveName() {
        return packetPlayOutScoreboardDisplayObjectiveName;
    }

    public Constructor<?> getPacketPlayOutScoreboardScoreConstructor() {
        return packetPlayOutScoreboardScoreConstructor;
    }

    public Field getPacketPlayOutScoreboardScoreName() {
        return packetPlayOutScoreboardScoreName;
    }

    public Field getPacketPlayOutScoreboardScoreObjectiveName() {
        return packetPlayOutScoreboardScoreObjectiveName;
    }

    public Field getPacketPlayOutScoreboardScoreValue() {
        return packetPlayOutScoreboardScoreValue;
    }

    public Field getPacketPlayOutScoreboardScoreAction() {
        return packetPlayOutScoreboardScoreAction;
    }

    public Constructor<?> getPacketPlayOutScoreboardTeamConstructor() {
        return packetPlayOutScoreboardTeamConstructor;
    }

    public Field getPacketPlayOutScoreboardTeamName() {
        return packetPlayOutScoreboardTeamName;
    }

    public Field getPacketPlayOutScoreboardTeamDisplayName() {
        return packetPlayOutScoreboardTeamDisplayName;
    }

    public Field getPacketPlayOutScoreboardTeamPrefix() {
        return packetPlayOutScoreboardTeamPrefix;
    }

    public Field getPacketPlayOutScoreboardTeamSuffix() {
        return packetPlayOutScoreboardTeamSuffix;
    }

    /**
     * Colour, names and mode are the version-dependent fields, and they are null when
     * ServerVersion gives no name for them.
     */
    public Field getPacketPlayOutScoreboardTeamColor() {
        return packetPlayOutScoreboardTeamColor;
    }

    public Field getPacketPlayOutScoreboardTeamNames() {
        return packetPlayOutScoreboardTeamNames;
    }

    public Field getPacketPlayOutScoreboardTeamMode() {
        return packetPlayOutScoreboardTeamMode;
    }

    /**
     * Shared constant instances; the same object is returned on every call.
     */
    public Object getIntegerHealthDisplay() {
        return integerHealthDisplay;
    }

    public Object getScoreboardActionChange() {
        return scoreboardActionChange;
    }

    public Object getScoreboardActionRemove() {
        return scoreboardActionRemove;
    }

    public Object getChatColorWhite() {
        return chatColorWhite;
    }

    /**
     * The method is static, so it is invoked with a null receiver, as fromString(String) does.
     */
    public Method getFromString() {
        return fromString;
    }
}
