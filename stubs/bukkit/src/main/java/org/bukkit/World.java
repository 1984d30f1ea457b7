// Stand-in for the Bukkit API (not served by any registry): a world, known by name, for running and testing InfiniteScoreboard.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) { this.name = name; }
    public String getName() { return name; }
}
