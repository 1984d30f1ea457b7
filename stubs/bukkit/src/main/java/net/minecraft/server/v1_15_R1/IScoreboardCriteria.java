// Stand-in for the Minecraft server internals (not served by any registry): scoreboard criteria, holding the health display kinds, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

public interface IScoreboardCriteria {
    enum EnumScoreboardHealthDisplay {
        INTEGER, HEARTS
    }
}
