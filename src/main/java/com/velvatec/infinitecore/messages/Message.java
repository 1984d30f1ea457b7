package com.velvatec.infinitecore.messages;

import org.bukkit.ChatColor;

/**
 * One message of a locale, with the locale's prefix.
 */
public class Message {

    private final String prefix;
    private String message;

    public Message(String prefix, String message) {
        this.prefix = prefix;
        this.message = message;
    }

    /**
     * Replaces %name% with the value and returns this message, so calls chain.
     */
    public Message processPlaceholder(String name, Object value) {
        this.message = message.replace("%" + name + "%", String.valueOf(value));
        return this;
    }

    public String getPrefixedMessage() {
        return ChatColor.translateAlternateColorCodes('&', prefix + message);
    }
}
