/*
 * Wraps plain text as the simplest tag kind and turns it into a DefaultLine for a given player,
 * with a fresh line built on each getLine call.
 */
package com.velvatec.infinitescoreboard.display.tag;

import com.velvatec.infinitescoreboard.display.DefaultLine;
import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.enums.LineType;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardDisplayLine;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardTag;

import org.bukkit.entity.Player;

public class DefaultTag implements PlayerScoreboardTag {
    private String text;

    @Override
    public PlayerScoreboardDisplayLine getLine(Player player) {
        return new DefaultLine(player, text);
    }

    @Override
    public TagAttributes getAttributes() {
        // This type has no attributes and returns null here, so callers must check for null before
        // using them.
        return null;
    }

    @Override
    public LineType getType() {
        return LineType.DEFAULT;
    }

    /**
     * Takes the text only, which matches the single-argument call that LineType.newTag makes for
     * DEFAULT.
     */
    public DefaultTag(String text) {
        this.text = text;
    }
}
