// Stand-in for the Minecraft server internals (not served by any registry): a chat text component, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

public interface IChatBaseComponent {
    String getText();
}
