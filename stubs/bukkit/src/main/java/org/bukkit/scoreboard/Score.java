// Stand-in for the Bukkit API (not served by any registry): the score of one entry on one objective, for running and testing InfiniteScoreboard.
package org.bukkit.scoreboard;

public class Score {
    private final Objective objective;
    private final String entry;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public String getEntry() {
        return entry;
    }

    public int getScore() {
        Integer value = objective.scores.get(entry);
        return value == null ? 0 : value;
    }

    public void setScore(int score) {
        objective.scores.put(entry, score);
    }

    public boolean isScoreSet() {
        return objective.scores.containsKey(entry);
    }
}
