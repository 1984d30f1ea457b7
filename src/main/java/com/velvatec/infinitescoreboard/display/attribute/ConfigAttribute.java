package com.velvatec.infinitescoreboard.display.attribute;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.enums.AttributeType;

import org.bukkit.entity.Player;

/**
 * A named attribute read from the config as text, parsed through its AttributeType.
 */
public class ConfigAttribute implements Cloneable {

    private final String name;
    private final AttributeType type;
    private String value;

    /**
     * LineType makes these while its enum starts, so nothing here may need the plugin's handlers.
     */
    public ConfigAttribute(String name, AttributeType type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * While the value holds a placeholder, the type's placeholder twin is given.
     */
    public AttributeType getType() {
        return containsPlaceholder() ? type.getPlaceholderType() : type;
    }

    public String getValue() {
        return value;
    }

    public String getValue(Player player) {
        return InfiniteScoreboard.getInstance().getPlaceholderHandler().replacePlaceholders(player, value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean containsPlaceholder() {
        return InfiniteScoreboard.getInstance().getPlaceholderHandler().containsPlaceholders(value);
    }

    @Override
    public ConfigAttribute clone() {
        return new ConfigAttribute(name, type, value);
    }
}
