// Stand-in for the Minecraft server internals (not served by any registry): the server scoreboard, holding the score packet actions, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

public class ScoreboardServer {
    public enum Action {
        CHANGE, REMOVE
    }
}
