// Stand-in for the Bukkit API (not served by any registry): a position in a world, for running and testing InfiniteScoreboard.
package org.bukkit;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
}
