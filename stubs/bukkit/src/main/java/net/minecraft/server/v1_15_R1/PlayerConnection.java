// Stand-in for the Minecraft server internals (not served by any registry): a player's connection; sent packets update that player's client view, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.ClientView;

public class PlayerConnection {
    private final ClientView view = new ClientView();

    public ClientView getView() {
        return view;
    }

    public void sendPacket(Packet packet) {
        view.apply(packet);
    }
}
