/*
 * Holds the configurable attributes of one line type, lets them be set by name, and reads them
 * back either raw or parsed for a player. The list holds the objects that the type's getAttributes
 * returns, so applyValue changes those objects. When the type has no attributes, the list stays
 * null and lookups fail on it.
 */
package com.velvatec.infinitescoreboard.display.attribute;

import com.google.common.collect.Lists;
import com.velvatec.infinitescoreboard.enums.LineType;

import java.util.List;

import org.bukkit.entity.Player;

public class TagAttributes {

    private List<ConfigAttribute> values;

    public TagAttributes(LineType type) {
        if(type.hasAttributes()) {
            this.values = Lists.newArrayList();

            for(ConfigAttribute attribute : type.getAttributes()) this.values.add(attribute);
        }
    }

    public void applyValue(String attribute, String value) { applyValue(getAttribute(attribute), value); }

    public void applyValue(ConfigAttribute attribute, String value) {
        // No value, or an empty one, keeps the current value.
        if(value == null || value.isEmpty()) return;

        if(this.values.contains(attribute)) attribute.setValue(value);
    }

    /**
     * Matching is case-insensitive; it returns the first match, or null if there is none.
     */
    public ConfigAttribute getAttribute(String name) {
        for(ConfigAttribute attribute : this.values) {
            if(attribute.getName().equalsIgnoreCase(name)) {
                return attribute;
            }
        }
        return null;
    }

    public String getValue(String name) {
        ConfigAttribute attribute = getAttribute(name);

        if(attribute != null) return attribute.getValue();
        return null;
    }

    /**
     * An unknown name fails here. The result is cast unchecked to whatever the caller assigns it
     * to, as with ScrollLine's int width.
     */
    public <T> T getParsedValue(Player player, String name) {
        ConfigAttribute attribute = getAttribute(name);

        return attribute.getType().parse(player, attribute.getValue(player));
    }
}
