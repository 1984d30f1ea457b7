// Stand-in for the Minecraft server internals (not served by any registry): a plain text component (legacy colour codes kept in the text), for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

public class ChatComponentText implements IChatBaseComponent {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
