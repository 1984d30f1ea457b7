// Stand-in for the Bukkit API (not served by any registry): a named objective with per-entry scores, for running and testing InfiniteScoreboard.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final Scoreboard scoreboard;
    private final String name;
    private String displayName;
    private DisplaySlot slot;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    Objective(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return slot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        if (slot != null) {
            for (Objective other : scoreboard.objectives.values()) {
                if (other.slot == slot) {
                    other.slot = null;
                }
            }
        }
        this.slot = slot;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    /**
     * After unregister this object still works here; Bukkit's methods then throw
     * IllegalStateException.
     */
    public void unregister() {
        scoreboard.objectives.remove(name);
        slot = null;
    }
}
