// Stand-in for the Minecraft server internals (not served by any registry): shows an objective in a display slot (1 = sidebar) on the client, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.ClientView;

public class PacketPlayOutScoreboardDisplayObjective implements Packet {
    private int a;
    private String b;

    @Override
    public void handle(ClientView view) {
        view.display(a, b);
    }
}
