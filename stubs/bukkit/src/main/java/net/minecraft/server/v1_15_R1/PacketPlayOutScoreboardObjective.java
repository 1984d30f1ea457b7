// Stand-in for the Minecraft server internals (not served by any registry): creates, removes or renames an objective on the client, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.ClientView;

public class PacketPlayOutScoreboardObjective implements Packet {
    private String a;
    private IChatBaseComponent b;
    private IScoreboardCriteria.EnumScoreboardHealthDisplay c;
    private int d;

    @Override
    public void handle(ClientView view) {
        view.objective(a, b == null ? a : b.getText(), d);
    }
}
