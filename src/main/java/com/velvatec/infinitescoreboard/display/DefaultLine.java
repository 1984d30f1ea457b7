/*
 * Holds a fixed text for one player's scoreboard line and reports the DEFAULT type. It never asks
 * to stay or to be refreshed, and update returns the constructor's text until removeAll clears
 * both fields, after which it returns null.
 */
package com.velvatec.infinitescoreboard.display;

import com.velvatec.infinitescoreboard.enums.LineType;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardDisplayLine;

import org.bukkit.entity.Player;

public class DefaultLine implements PlayerScoreboardDisplayLine {

    private Player player;
    private String text;

    @Override
    public boolean shouldStay() {
        return false;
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
        return LineType.DEFAULT;
    }

    @Override
    public void removeAll() {
        this.player = null;
        this.text = null;
    }

    public DefaultLine(Player player, String text) {
        this.player = player;
        this.text = text;
    }
}
