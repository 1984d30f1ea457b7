// Stand-in for the Minecraft server internals (not served by any registry): the server-side player entity holding its connection, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

public class EntityPlayer {
    public PlayerConnection playerConnection = new PlayerConnection();
}
