/*
 * Maps each line kind to its tag class, config name, attribute set and two override flags, and
 * builds tags reflectively. The enum constructor captures a public constructor of the tag class;
 * newTag invokes it with (attributes, text) for every type but DEFAULT, which passes text alone,
 * matching the shown tag constructors. If reflection fails, newTag still yields a usable
 * DefaultTag holding the same text.
 */
package com.velvatec.infinitescoreboard.enums;

import com.velvatec.infinitescoreboard.display.attribute.ConfigAttribute;
import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.display.tag.DefaultTag;
import com.velvatec.infinitescoreboard.display.tag.ScrollTag;
import com.velvatec.infinitescoreboard.display.tag.StayTag;
import com.velvatec.infinitescoreboard.display.tag.UpdateTag;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardTag;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public enum LineType {
    /**
     * DEFAULT has an empty name and no attributes, so hasAttributes is false for it.
     */
    DEFAULT("", false, false, DefaultTag.class),
    /**
     * SCROLL declares three INTEGER attributes, space, width and update, with string values 5, 16
     * and 20.
     */
    SCROLL("scroll", true, true, ScrollTag.class,
            new ConfigAttribute("space", AttributeType.INTEGER, "5"),
            new ConfigAttribute("width", AttributeType.INTEGER, "16"),
            new ConfigAttribute("update", AttributeType.INTEGER, "20")
    ),
    STAY("stay", false, true, StayTag.class,
            new ConfigAttribute("ticks", AttributeType.INTEGER, "5")
    ),
    UPDATE("update", true, true, UpdateTag.class,
            new ConfigAttribute("ticks", AttributeType.INTEGER, "5"),
            new ConfigAttribute("stay", AttributeType.INTEGER, "60")
    );

    private String name;
    private Constructor<?> constructor;
    private ConfigAttribute[] attributes;
    private boolean shouldOverrideUpdate;
    private boolean shouldOverrideStay;

    LineType(String name, boolean overrideUpdate, boolean overrideStay, Class<?> tagClass, ConfigAttribute... attributes) {
        this.name = name;
        this.attributes = attributes;
        this.shouldOverrideUpdate = overrideUpdate;
        this.shouldOverrideStay = overrideStay;
        try {
            // Index 0 is the constructor used; each shown tag class declares exactly one public
            // constructor, so the choice is unambiguous. On SecurityException the constructor
            // stays null.
            constructor = tagClass.getConstructors()[0];
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public ConfigAttribute[] getAttributes() {
        // Returns a new array filled with clone() results of each stored attribute rather than the
        // stored array itself.
        ConfigAttribute[] array = new ConfigAttribute[attributes.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = attributes[i].clone();
        }
        return array;
    }

    public boolean hasAttributes() {
        return attributes.length > 0;
    }

    public PlayerScoreboardTag newTag(TagAttributes tagAttributes, String text) {
        try {
            // Argument shape must match the tag constructor: (attributes, text) for SCROLL, STAY
            // and UPDATE, text alone for DEFAULT.
            if(!this.equals(DEFAULT)) {
                return (PlayerScoreboardTag) constructor.newInstance(tagAttributes, text);
            } else {
                return (PlayerScoreboardTag) constructor.newInstance(text);
            }
        } catch (IllegalAccessException | IllegalArgumentException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after a caught reflection exception; the fallback keeps the text but drops
        // the attributes.
        return new DefaultTag(text);
    }

    public TagAttributes newAttributes() {
        return new TagAttributes(this);
    }

    public String getName() {
        return name;
    }

    public boolean shouldOverrideUpdate() {
        return shouldOverrideUpdate;
    }

    public boolean shouldOverrideStay() {
        return shouldOverrideStay;
    }
}
