/*
 * Picks one scoreboard line out of a list whose first entry is the title, either by position or by
 * rank of current score, and gives each choice a default score. Every rank-based constant looks
 * only at entries after index 0, so the title never competes. LINE_1 through LINE_15 rank in
 * ascending order, so LINE_1 is the entry with the lowest current score and LINE_n is the nth
 * lowest. Each constant supplies its own body for both abstract methods.
 */
package com.velvatec.infinitescoreboard.enums;

import com.google.common.collect.Lists;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardLine;

import java.util.Collections;
import java.util.List;

public enum Line {

    TITLE {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // The title is taken by position; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            return lines.get(0);
        }

        @Override
        public int getDefaultScore() {
            return 0;
        }
    }, HIGHEST {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Scans entries from index 1 on for the largest current score. Example: scores title,
            // 4, 9, 2 yield the entry scored 9. With only the title present the sublist is empty
            // and Collections.max throws NoSuchElementException.
            return Collections.max(lines.subList(1, lines.size()), (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
        }

        @Override
        public int getDefaultScore() {
            // 999 and -999 lie well outside the 1 to 15 range the LINE_n constants use.
            return 999;
        }
    }, LOWEST {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Mirror of HIGHEST using Collections.min, with the same title exclusion and the same
            // exception on an empty sublist. Scores 4, 9, 2 yield the entry scored 2.
            return Collections.min(lines.subList(1, lines.size()), (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
        }

        @Override
        public int getDefaultScore() {
            return -999;
        }
    }, LINE_1 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Size 1 means only the title, so null is returned instead of reading past the end of
            // the sorted copy.
            if (lines.size() <= 1) {
                return null;
            }
            // Sorting a copy leaves the caller's list untouched; sorting the subList view directly
            // would reorder the backing list.
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            // Ascending by current score; Collections.sort is stable, so entries with equal scores
            // keep their list order.
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            // Example: title, a=3, b=1, c=2 sorts to b, c, a and returns b, the lowest score.
            return copy.get(0);
        }

        @Override
        public int getDefaultScore() {
            return 1;
        }
    }, LINE_2 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs the title plus two ranked entries. In the example title, a=3, b=1, c=2 the
            // copy is b, c, a and index 1 gives c.
            if (lines.size() <= 2) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(1);
        }

        @Override
        public int getDefaultScore() {
            return 2;
        }
    }, LINE_3 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs size 4; the same four-entry example passes and index 2 returns a, the highest
            // of the three ranked entries.
            if (lines.size() <= 3) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(2);
        }

        @Override
        public int getDefaultScore() {
            return 3;
        }
    }, LINE_4 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // The four-entry example stops here: size 4 is not above 4, so null is returned
            // because only three ranked entries exist.
            if (lines.size() <= 4) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(3);
        }

        @Override
        public int getDefaultScore() {
            return 4;
        }
    }, LINE_5 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs the title plus five ranked entries; index 4 of the ascending copy is the fifth
            // lowest score.
            if (lines.size() <= 5) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(4);
        }

        @Override
        public int getDefaultScore() {
            return 5;
        }
    }, LINE_6 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs at least 7 entries including the title; returns the sixth lowest score.
            if (lines.size() <= 6) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(5);
        }

        @Override
        public int getDefaultScore() {
            return 6;
        }
    }, LINE_7 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs at least 8 entries including the title; index 6 is the seventh lowest score.
            if (lines.size() <= 7) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(6);
        }

        @Override
        public int getDefaultScore() {
            return 7;
        }
    }, LINE_8 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs 9 or more entries; with exactly 9, the title plus 8 ranked lines, this returns
            // the highest of them.
            if (lines.size() <= 8) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(7);
        }

        @Override
        public int getDefaultScore() {
            return 8;
        }
    }, LINE_9 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs at least 10 entries including the title; returns the ninth lowest score.
            if (lines.size() <= 9) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(8);
        }

        @Override
        public int getDefaultScore() {
            return 9;
        }
    }, LINE_10 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs at least 11 entries including the title; index 9 is the tenth lowest score.
            if (lines.size() <= 10) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(9);
        }

        @Override
        public int getDefaultScore() {
            return 10;
        }
    }, LINE_11 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs at least 12 entries including the title; returns the eleventh lowest score.
            if (lines.size() <= 11) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(10);
        }

        @Override
        public int getDefaultScore() {
            return 11;
        }
    }, LINE_12 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs at least 13 entries including the title; index 11 is the twelfth lowest score.
            if (lines.size() <= 12) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(11);
        }

        @Override
        public int getDefaultScore() {
            return 12;
        }
    }, LINE_13 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs at least 14 entries including the title; returns the thirteenth lowest score.
            if (lines.size() <= 13) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(12);
        }

        @Override
        public int getDefaultScore() {
            return 13;
        }
    }, LINE_14 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs at least 15 entries including the title; index 13 is the fourteenth lowest
            // score.
            if (lines.size() <= 14) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(13);
        }

        @Override
        public int getDefaultScore() {
            return 14;
        }
    }, LINE_15 {
        @Override
        public PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines) {
            // Needs 16 entries, the title plus 15 ranked lines; this is the last rank the enum
            // offers.
            if (lines.size() <= 15) {
                return null;
            }
            List<PlayerScoreboardLine> copy = Lists.newArrayList(lines.subList(1, lines.size()));
            Collections.sort(copy, (o1, o2) -> {
                return Integer.compare(o1.getCurrentScore(), o2.getCurrentScore());
            });
            return copy.get(14);
        }

        @Override
        public int getDefaultScore() {
            return 15;
        }
    },;

    /**
     * For rank-based constants index 0 is skipped as the title; the result may be null when too
     * few entries exist.
     */
    public abstract PlayerScoreboardLine getLine(List<PlayerScoreboardLine> lines);
    /**
     * Default scores: 0 for the title, 999 and -999 for the extremes, and n for LINE_n.
     */
    public abstract int getDefaultScore();
}
