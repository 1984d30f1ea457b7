/*
 * Holds the attributes and raw text of an update tag and turns them into an UpdateLine for a given
 * player. Each getLine call builds a new line object from the same stored attributes and text, so
 * all lines from one tag share that attributes instance.
 */
package com.velvatec.infinitescoreboard.display.tag;

import com.velvatec.infinitescoreboard.display.UpdateLine;
import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.enums.LineType;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardDisplayLine;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardTag;

import org.bukkit.entity.Player;

public class UpdateTag implements PlayerScoreboardTag {
    private TagAttributes attributes;
    private String text;

    @Override
    public PlayerScoreboardDisplayLine getLine(Player player) {
        return new UpdateLine(player, attributes, text);
    }

    @Override
    public LineType getType() {
        return LineType.UPDATE;
    }

    @Override
    public TagAttributes getAttributes() {
        return attributes;
    }

    public String getText() {
        return text;
    }

    /**
     * Parameter order (attributes, text) must match the arguments LineType.newTag passes to this
     * reflectively found constructor.
     */
    public UpdateTag(TagAttributes attributes, String text) {
        this.attributes = attributes;
        this.text = text;
    }
}
