// Stand-in for CraftBukkit (not served by any registry): what one player's client shows, built from the scoreboard packets it got, for running and testing InfiniteScoreboard.
package org.bukkit.craftbukkit.v1_15_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.server.v1_15_R1.Packet;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ClientView {
    public static final int SIDEBAR = 1;

    private final Map<String, String> objectives = new LinkedHashMap<>();
    private final Map<Integer, String> slots = new HashMap<>();
    private final Map<String, Map<String, Integer>> scores = new HashMap<>();
    private final Map<String, ViewTeam> teams = new LinkedHashMap<>();

    private static final class ViewTeam {
        String prefix;
        String suffix;
        final Set<String> members = new LinkedHashSet<>();
    }

    public synchronized void apply(Packet packet) {
        packet.handle(this);
    }

    public synchronized void objective(String name, String displayName, int mode) {
        if (mode == 0 || mode == 2 && objectives.containsKey(name)) {
            objectives.put(name, displayName);
            scores.putIfAbsent(name, new LinkedHashMap<String, Integer>());
        } else if (mode == 1) {
            objectives.remove(name);
            scores.remove(name);
            slots.values().removeIf(name::equals);
        }
    }

    public synchronized void display(int position, String name) {
        if (name == null || name.isEmpty()) {
            slots.remove(position);
        } else {
            slots.put(position, name);
        }
    }

    public synchronized void score(String entry, String objective, int value, boolean remove) {
        if (!remove) {
            if (scores.containsKey(objective)) {
                scores.get(objective).put(entry, value);
            }
        } else if (objective == null || objective.isEmpty()) {
            for (Map<String, Integer> entries : scores.values()) {
                entries.remove(entry);
            }
        } else if (scores.containsKey(objective)) {
            scores.get(objective).remove(entry);
        }
    }

    public synchronized void team(String name, String prefix, String suffix, Collection<String> members, int mode) {
        ViewTeam team = teams.get(name);
        if (mode == 0) {
            team = new ViewTeam();
            teams.put(name, team);
        } else if (mode == 1) {
            teams.remove(name);
            return;
        } else if (team == null) {
            return;
        }
        if (mode == 0 || mode == 2) {
            team.prefix = prefix;
            team.suffix = suffix;
        }
        if (mode == 0 || mode == 3) {
            for (String member : members) {
                for (ViewTeam other : teams.values()) {
                    other.members.remove(member);
                }
                team.members.add(member);
            }
        } else if (mode == 4) {
            team.members.removeAll(members);
        }
    }

    public synchronized List<String> getSidebar(Scoreboard bukkitScoreboard) {
        String name = slots.get(SIDEBAR);
        Map<String, String[]> decoration = new HashMap<>();
        if (name != null && objectives.containsKey(name)) {
            for (ViewTeam team : teams.values()) {
                for (String member : team.members) {
                    decoration.put(member, new String[] {team.prefix, team.suffix});
                }
            }
            return render(objectives.get(name), scores.get(name), decoration);
        }
        // A real client shows only what its packets carried, but when no sidebar objective has
        // arrived by packet this stub reads the sidebar objective, scores and team prefixes
        // straight from the given Bukkit scoreboard.
        Objective objective = bukkitScoreboard == null ? null : bukkitScoreboard.getObjective(DisplaySlot.SIDEBAR);
        if (objective == null) {
            return new ArrayList<>();
        }
        Map<String, Integer> values = new LinkedHashMap<>();
        for (String entry : bukkitScoreboard.getEntries()) {
            Score score = objective.getScore(entry);
            if (score.isScoreSet()) {
                values.put(entry, score.getScore());
                Team team = bukkitScoreboard.getEntryTeam(entry);
                if (team != null) {
                    decoration.put(entry, new String[] {team.getPrefix(), team.getSuffix()});
                }
            }
        }
        return render(objective.getDisplayName(), values, decoration);
    }

    /**
     * Unlike the vanilla client, which shows at most 15 scores on the sidebar, this stub renders
     * every entry, highest score first and ties in ascending name order.
     */
    private static List<String> render(String title, Map<String, Integer> values, Map<String, String[]> decoration) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(values.entrySet());
        entries.sort((x, y) -> x.getValue().equals(y.getValue()) ? x.getKey().compareTo(y.getKey()) : Integer.compare(y.getValue(), x.getValue()));
        List<String> lines = new ArrayList<>();
        lines.add(title);
        for (Map.Entry<String, Integer> entry : entries) {
            String[] fix = decoration.get(entry.getKey());
            lines.add(fix == null ? entry.getKey() : fix[0] + entry.getKey() + fix[1]);
        }
        return lines;
    }
}
