/*
 * Parses a string to a requested type using the parsers from PrimitiveParser. The static block
 * maps each wrapper class to its primitive. It registers each parser under the primitive when
 * there is one, otherwise under its own class, so Integer and int both lead to the same parser.
 * parse and getParser first turn a wrapper into its primitive and then look it up.
 */
package com.velvatec.infinitescoreboard.display.attribute.parser;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class StringParser {

    private static final Map<Class<?>, DefaultParser<?>> DEFAULT_PRIMITIVE_PARSERS = new HashMap<>();
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;

    static {
        WRAPPER_TO_PRIMITIVE = new HashMap<>();
        WRAPPER_TO_PRIMITIVE.put(Boolean.class, boolean.class);
        WRAPPER_TO_PRIMITIVE.put(Byte.class, byte.class);
        WRAPPER_TO_PRIMITIVE.put(Short.class, short.class);
        WRAPPER_TO_PRIMITIVE.put(Integer.class, int.class);
        WRAPPER_TO_PRIMITIVE.put(Long.class, long.class);
        WRAPPER_TO_PRIMITIVE.put(Float.class, float.class);
        WRAPPER_TO_PRIMITIVE.put(Double.class, double.class);
        for (DefaultParser<?> typeParser : PrimitiveParser.getParsers()) {
            Class<?> type = typeParser.getParsedType();
            if (WRAPPER_TO_PRIMITIVE.containsKey(type)) {
                DEFAULT_PRIMITIVE_PARSERS.put(WRAPPER_TO_PRIMITIVE.get(type), typeParser);
            } else {
                DEFAULT_PRIMITIVE_PARSERS.put(type, typeParser);
            }
        }
    }

    public static <T> T parse(String value, Class<?> type) {
        if(!type.isPrimitive() && WRAPPER_TO_PRIMITIVE.containsKey(type)) {
            type = WRAPPER_TO_PRIMITIVE.get(type);
        }

        // The text "null" in any case, with or without surrounding spaces, gives null for every
        // type.
        if(value.trim().equalsIgnoreCase("null") || type == null) return null;

        // A type with no parser, such as char, leaves the result null.
        Object result = null;
        try {
            if(DEFAULT_PRIMITIVE_PARSERS.containsKey(type)) {
                result = DEFAULT_PRIMITIVE_PARSERS.get(type).parse(value);
            }
        } catch(Exception exception) {
            // A boolean has no 0, so it falls back to false.
            String fallback = type == boolean.class ? "false" : "0";
            // Bad input falls back to a default: parse("abc", int.class) gives 0 and parse("yes",
            // boolean.class) gives false, and each is logged as severe with its stack trace.
            if(DEFAULT_PRIMITIVE_PARSERS.containsKey(type)) {
                result = DEFAULT_PRIMITIVE_PARSERS.get(type).parse(fallback);
            }
            JavaPlugin.getPlugin(InfiniteScoreboard.class).getLogger().log(Level.SEVERE, "Couldn't parse " + value + " to " + type.getName() + " refering to default " + fallback + ".");
            exception.printStackTrace();
        }

        // This is an unchecked cast, so the caller's target type must match the parsed value.
        return (T) result;
    }

    public static DefaultParser<?> getParser(Class<?> type) {
        DefaultParser<?> parser = null;

        if(!type.isPrimitive() && WRAPPER_TO_PRIMITIVE.containsKey(type)) {
            type = WRAPPER_TO_PRIMITIVE.get(type);
        }

        if(type == null) return parser;

        if(DEFAULT_PRIMITIVE_PARSERS.containsKey(type)) {
            parser = DEFAULT_PRIMITIVE_PARSERS.get(type);
        }

        // Returns null when no parser is registered for the type.
        return parser;
    }
}
