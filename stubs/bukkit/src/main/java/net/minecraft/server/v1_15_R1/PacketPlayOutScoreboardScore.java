// Stand-in for the Minecraft server internals (not served by any registry): sets or removes an entry's score on the client, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.ClientView;

public class PacketPlayOutScoreboardScore implements Packet {
    private String a = "";
    private String b;
    private int c;
    private ScoreboardServer.Action d;

    @Override
    public void handle(ClientView view) {
        view.score(a, b, c, d == ScoreboardServer.Action.REMOVE);
    }
}
