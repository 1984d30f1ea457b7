/*
 * Keeps one player's fixed text on the scoreboard for a set number of ticks. shouldStay counts its
 * own calls against the ticks attribute: with ticks 3 it returns true three times, then returns
 * false once while resetting the count, and then repeats. The text is never refreshed.
 */
package com.velvatec.infinitescoreboard.display;

import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.enums.LineType;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardDisplayLine;

import org.bukkit.entity.Player;

public class StayLine implements PlayerScoreboardDisplayLine {

    private Player player;
    private TagAttributes attributes;
    private String text;
    private int currentTime;

    public StayLine(Player player, TagAttributes attributes, String text) {
        this.player = player;
        this.attributes = attributes;
        this.text = text;
    }

    @Override
    public boolean shouldStay() {
        // The ticks attribute is read on every call and must parse to an integer for the cast to
        // work.
        if(this.currentTime == (int) this.attributes.getParsedValue(this.player, "ticks")) {
            this.currentTime = 0;

            return false;
        }

        this.currentTime++;

        return true;
    }

    @Override
    public boolean shouldUpdate() {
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
        return LineType.STAY;
    }

    @Override
    public void removeAll() {
        this.player = null;
        this.attributes = null;
        this.text = null;
    }
}
