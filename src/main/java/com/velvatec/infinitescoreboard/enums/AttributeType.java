/*
 * Names the value types an attribute can hold, each in a plain form that parses directly and a
 * placeholder form that first substitutes placeholders for a player. The eight plain constants
 * come first and their placeholder twins follow in the same order, so the fixed offset of 8 pairs
 * them; reordering or inserting constants breaks that pairing.
 */
package com.velvatec.infinitescoreboard.enums;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.display.attribute.parser.DefaultParser;
import com.velvatec.infinitescoreboard.display.attribute.parser.StringParser;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public enum AttributeType {
    BOOLEAN(false, Boolean.class),
    BYTE(false, Byte.class),
    INTEGER(false, Integer.class),
    LONG(false, Long.class),
    SHORT(false, Short.class),
    FLOAT(false, Float.class),
    DOUBLE(false, Double.class),
    STRING(false, String.class),
    PLACEHOLDER_BOOLEAN(true),
    PLACEHOLDER_BYTE(true),
    PLACEHOLDER_INTEGER(true),
    PLACEHOLDER_LONG(true),
    PLACEHOLDER_SHORT(true),
    PLACEHOLDER_FLOAT(true),
    PLACEHOLDER_DOUBLE(true),
    PLACEHOLDER_STRING(true);

    private boolean placeholder;
    private DefaultParser<?> parser;
    /**
     * Looked up once, when the enum class initializes, and shared by every constant.
     */
    private InfiniteScoreboard plugin = JavaPlugin.getPlugin(InfiniteScoreboard.class);

    AttributeType(boolean placeholder, Class<?> parserType) {
        this.placeholder = placeholder;
        // Only plain constants get a parser; placeholder constants keep it null, which parse uses
        // to tell them apart.
        parser = StringParser.getParser(parserType);
    }

    AttributeType(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public <T> T parse(Player player, String value) {
        // Placeholder path: substitute placeholders, then hand the result to the plain twin's
        // parser. The cast to T is unchecked, so the caller's expected type must match.
        if(parser == null) {
            value = plugin.getPlaceholderHandler().replacePlaceholders(player, value);
            return getNormalType().parse(player, value);
        }

        return (T) parser.parse(value);
    }

    public AttributeType getPlaceholderType() {
        AttributeType[] values = AttributeType.values();
        int ordinal = this.ordinal();
        // Example: INTEGER has ordinal 2, so 10 gives PLACEHOLDER_INTEGER; a placeholder constant
        // lands at 16 or above and returns itself.
        int placeholderType = ordinal + 8;
        if(values.length <= placeholderType) {
            return this;
        }
        return values[placeholderType];
    }

    public AttributeType getNormalType() {
        AttributeType[] values = AttributeType.values();
        int ordinal = this.ordinal();
        int normalType = ordinal - 8;
        // Example: PLACEHOLDER_LONG has ordinal 11, so 3 gives LONG; plain constants go negative
        // and return themselves.
        if(normalType < 0) {
            return this;
        }
        return values[normalType];
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public DefaultParser<?> getParser() {
        return parser;
    }

    public InfiniteScoreboard getPlugin() {
        return plugin;
    }
}
