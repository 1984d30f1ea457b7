// Stand-in for the Minecraft server internals (not served by any registry): creates, updates or removes a team (prefix, suffix, members) on the client, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.Collection;
import org.bukkit.craftbukkit.v1_15_R1.ClientView;

public class PacketPlayOutScoreboardTeam implements Packet {
    private String a = "";
    private IChatBaseComponent b;
    private IChatBaseComponent c;
    private IChatBaseComponent d;
    private String e = "always";
    private String f = "always";
    private EnumChatFormat g = EnumChatFormat.RESET;
    private Collection<String> h = new ArrayList<>();
    private int i;
    private int j;

    @Override
    public void handle(ClientView view) {
        view.team(a, c == null ? "" : c.getText(), d == null ? "" : d.getText(), h, i);
    }
}
