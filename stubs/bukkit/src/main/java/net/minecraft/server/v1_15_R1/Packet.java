// Stand-in for the Minecraft server internals (not served by any registry): a packet sent to a client, applied to its view, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.ClientView;

public interface Packet {
    void handle(ClientView view);
}
