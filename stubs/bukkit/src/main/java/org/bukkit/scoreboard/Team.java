// Stand-in for the Bukkit API (not served by any registry): a scoreboard team giving its entries a prefix and suffix, for running and testing InfiniteScoreboard.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;
import org.bukkit.ChatColor;

/**
 * Holds a team's prefix, suffix and entries; setColor does nothing in this stub, unlike Bukkit,
 * which stores the color on the team.
 */
public class Team {
    private final Scoreboard scoreboard;
    private final String name;
    private String prefix = "";
    private String suffix = "";
    private final Set<String> entries = new LinkedHashSet<>();

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setColor(ChatColor color) {
    }

    public void addEntry(String entry) {
        for (Team team : scoreboard.teams.values()) {
            team.entries.remove(entry);
        }
        entries.add(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    public Set<String> getEntries() {
        return new LinkedHashSet<>(entries);
    }

    public void unregister() {
        scoreboard.teams.remove(name);
    }
}
