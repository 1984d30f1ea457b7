/*
 * Builds a scrolling line of text for one player. The constructor resolves placeholders and strips
 * color codes into colorMap by their position in the plain text. It then precomputes every frame
 * into lines: a window of the width attribute that slides one character per frame, followed by up
 * to space blanks and then the start of the text again through getCopy. importColors puts back the
 * codes each window needs. After that, shouldUpdate advances currentFrame every update ticks,
 * wrapping at max, and update returns that frame.
 */
package com.velvatec.infinitescoreboard.display;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.display.attribute.TagAttributes;
import com.velvatec.infinitescoreboard.enums.LineType;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardDisplayLine;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ScrollLine implements PlayerScoreboardDisplayLine {

    private Player player;
    private TagAttributes attributes;

    private String[] lines;
    /**
     * max is the frame count, which is the plain text length plus space; currentTime counts
     * shouldUpdate calls since the last frame change.
     */
    private int max, currentTime, currentFrame;

    /**
     * Maps a plain-text index to the codes that began there; scanColors fills it and importColors
     * reads it. It is set to null when the constructor ends, so both methods only work during
     * construction.
     */
    private TreeMap<Integer, String> colorMap = new TreeMap<>();

    public ScrollLine(Player player, TagAttributes attributes, String scrollText) {
        this.player = player;
        this.attributes = attributes;

        int width = this.attributes.getParsedValue(player, "width");
        int space = this.attributes.getParsedValue(player, "space");

        scrollText = JavaPlugin.getPlugin(InfiniteScoreboard.class).getPlaceholderHandler().replacePlaceholders(player, scrollText);
        scrollText = scanColors(scrollText);

        // Example: plain text "Hello" with width 3 and space 2 gives 7 frames: "Hel", "ell",
        // "llo", "lo ", "o  ", "  H", " He", and then it wraps back to "Hel".
        this.max = scrollText.length() + space;
        this.lines = new String[this.max];

        for (int createFrame = 0; createFrame < this.max; createFrame++) {
            boolean importColors = true;
            String text = scrollText;
            int firstCut = 0, lastCut = 0;

            if (createFrame <= text.length() - width) {
                firstCut = createFrame;
                lastCut = firstCut + width;

                text = text.substring(firstCut, lastCut);
            } else {
                // The tail of the text runs out, so it is padded with spaces that grow as the
                // frame advances. Frames past the end of the text are spaces only, below.
                if (createFrame - (text.length() - width) < space && createFrame <= text.length()) {
                    firstCut = createFrame;
                    lastCut = text.length();

                    int spaces = createFrame - (text.length() - width);

                    text = text.substring(firstCut, lastCut) + StringUtils.repeat(" ", spaces < 0 ? 0 : spaces);
                } else {
                    // The tail is still in the window, but the growing padding has reached space,
                    // so a full space of blanks follows it; frame 4 of "Hello" is "o  ".
                    if (createFrame < text.length()) {
                        firstCut = createFrame;
                        lastCut = text.length();

                        text = text.substring(firstCut, lastCut) + StringUtils.repeat(" ", space);
                    } else if (createFrame < text.length() + space) {
                        // The frame starts in the gap after the text, so it is blanks only and
                        // gets no colors; frame 5 of "Hello" begins as two blanks.
                        int spaceWidth = text.length() + space - createFrame;

                        spaceWidth = spaceWidth > space ? space : spaceWidth;
                        firstCut = spaceWidth;

                        text = StringUtils.repeat(" ", spaceWidth);
                        importColors = false;
                    } else break;
                }
            }

            // The length is taken before colors go in, so color codes never count toward the
            // width.
            int length = text.length();

            if(importColors) text = importColors(text, firstCut);

            // A short frame is filled from the start of the text; for width 3, "  " becomes "  H".
            if(length < width) {
                text += getCopy(scrollText, width, space, length);
            }

            StringBuilder sb = new StringBuilder(text);

            // importColors may place codes at the very end of a frame, where they color nothing,
            // so a trailing § or a final § with its code character is cut off.
            char lastChar = text.charAt(text.length() - 1);

            if(lastChar == '§') sb.deleteCharAt(text.length() - 1);

            int lastIndexOf = sb.lastIndexOf("§");

            if(lastIndexOf != -1) {
                if(lastIndexOf == text.length() - 1) {
                    sb.deleteCharAt(text.length() - 1);
                } else if(lastIndexOf == text.length() - 2) {
                    sb.delete(text.length() - 2, text.length());
                }
            }

            this.lines[createFrame] = sb.toString();
        }

        this.colorMap.clear();
        this.colorMap = null;
    }

    @Override
    public boolean shouldStay() {
        return true;
    }

    @Override
    public boolean shouldUpdate() {
        // Called once per tick. With update 2, the frame changes on every second call, and after
        // frame max minus 1 it wraps to 0.
        this.currentTime++;

        if (this.currentTime == (int) this.attributes.getParsedValue(this.player, "update")) {
            this.currentTime = 0;

            this.currentFrame++;

            if (this.currentFrame >= this.max) this.currentFrame = 0;
            return true;
        }
        return false;
    }

    @Override
    public String update() {
        // Empty text with no gap spaces has no frames.
        return this.max == 0 ? "" : this.lines[this.currentFrame];
    }

    @Override
    public Player getPlayer() {
        return this.player;
    }

    @Override
    public LineType getType() {
        return LineType.SCROLL;
    }

    /**
     * Reinserts colorMap codes into a window that began at firstCut in the plain text. Keys are
     * walked from highest to lowest, so an insert at a later position never shifts an earlier one.
     * Codes from before the window are clamped to position 0. For example, in a window starting at
     * 3 with codes at 0 and 5, the code from 5 goes at position 2 and the code from 0 goes at the
     * front.
     */
    public String importColors(String text, int firstCut) {
        StringBuilder colors = new StringBuilder(text);

        try {
            this.colorMap.descendingKeySet().forEach(index -> {
                int cut = 0;

                if(index > 0) cut = index - firstCut;
                if(cut > text.length()) return;

                // Once a code already leads the window, the walk stops for this and all older
                // codes when the next code after this one is also at or before the window start
                // and is a color or reset, which overrides older formatting anyway.
                if(index < firstCut && colors.charAt(0) == '§') {
                    Map.Entry<Integer, String> next = this.colorMap.tailMap(index, false).firstEntry();

                    if(next == null) return;

                    String colorCodes = next.getValue();
                    ChatColor colorCheck = ChatColor.getByChar(colorCodes.substring(1, 2));

                    boolean nextBeforeCut = next.getKey() <= firstCut;

                    boolean colorCorrect = colorCheck.isColor() || colorCheck.equals(ChatColor.RESET);

                    // Stops inserting any further colors
                    if(nextBeforeCut && colorCorrect) throw new RuntimeException();
                }

                if(cut < 0) cut = 0;

                String color = this.colorMap.get(index);
                colors.insert(cut, color);
            });
        } catch(RuntimeException ignored) {}

        return colors.toString();
    }

    /**
     * Each § and the character after it are removed and mapped by their index in the stripped
     * text. Codes at the same index are joined in order. For example, "§a§lHi" gives "Hi" with {0:
     * "§a§l"}.
     */
    public String scanColors(String text) {
        if(text.indexOf('§') == -1) return text;

        StringBuilder scanner = new StringBuilder(text);
        int current = 0;

        while (current < scanner.length()) {
            int index = scanner.indexOf("§", current);

            if(index == -1) break;
            // A § at the end, or one before a code ChatColor does not know, is dropped with that
            // code and gives no color.
            char colorCode = index + 1 < scanner.length() ? scanner.charAt(index + 1) : ' ';

            ChatColor color = ChatColor.getByChar(colorCode);

            if(color != null) {
                if(!this.colorMap.containsKey(index)) this.colorMap.put(index, color.toString());
                else this.colorMap.put(index, this.colorMap.get(index) + color.toString());
            }

            scanner.delete(index, index + 2);
            current = index;

            if(index > scanner.length() - 2) break;
        }

        return scanner.toString();
    }

    /**
     * Fills a frame's remaining width from the start of msg. It takes up to width minus
     * currentLength characters, pads with at most space blanks if msg runs out first, and adds
     * colors as for a window at 0. It then calls itself until the width is reached. For width 3
     * and msg "Hi", a current length of 1 gives "Hi", and a current length of 0 with space 1 gives
     * "Hi ".
     */
    public String getCopy(String msg, int width, int space, int currentLength) {
        String text = msg;
        int firstCut = 0, lastCut = 0;

        if(text.length()  + currentLength >= width) {
            firstCut = 0;
            lastCut = width - currentLength;

            lastCut = lastCut >= text.length() ? text.length() : lastCut;

            text = text.substring(firstCut, lastCut);
        } else {
            firstCut = 0;
            lastCut = width - currentLength;

            lastCut = lastCut >= text.length() ? text.length() : lastCut;

            int spaceWidth = (currentLength + lastCut) < width ? width - (currentLength + lastCut) : 0;
            spaceWidth = spaceWidth > space ? space : spaceWidth;

            text = text.substring(firstCut, lastCut) + StringUtils.repeat(" ", spaceWidth);
        }

        int length = text.length() + currentLength;

        text = importColors(text, firstCut);

        if(length < width) {
            text += getCopy(msg, width, space, length);
        }

        return text;
    }

    @Override
    public void removeAll() {
        this.player = null;
        this.attributes = null;
        this.lines = null;
    }
}
