/*
 * Shows one player's stored text, driven by two counters read from attributes. shouldStay returns
 * true stay times and then false once. shouldUpdate, with ticks 3, returns true on every third
 * call. update always returns the text passed to the constructor, unchanged.
 */
package com.velvatec.infinitescoreboard.display;

import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.enums.LineType;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardDisplayLine;

import org.bukkit.entity.Player;

public class UpdateLine implements PlayerScoreboardDisplayLine {

    private Player player;
    private TagAttributes attributes;

    private String text;

    private int currentTime, currentStay;

    public UpdateLine(Player player, TagAttributes attributes, String text) {
        this.player = player;
        this.attributes = attributes;

        this.text = text;
    }

    @Override
    public boolean shouldStay() {
        // The post-increment compares the old count, so with stay 2 the first and second calls
        // return true and the third returns false. The reset then overwrites the increment.
        if(this.currentStay++ == (int) this.attributes.getParsedValue(this.player, "stay")) {
            this.currentStay = 0;

            return false;
        }

        return true;
    }

    @Override
    public boolean shouldUpdate() {
        this.currentTime++;

        if (this.currentTime == (int) this.attributes.getParsedValue(this.player, "ticks")) {
            this.currentTime = 0;

            return true;
        }
        return false;
    }

    @Override
    public String update() {
        return this.text;
    }

    @Override
    public Player getPlayer() {
        return this.player;
    }

    @Override
    public LineType getType() {
        return LineType.UPDATE;
    }

    @Override
    public void removeAll() {
        this.player = null;
        this.attributes = null;
        this.text = null;
    }
}
