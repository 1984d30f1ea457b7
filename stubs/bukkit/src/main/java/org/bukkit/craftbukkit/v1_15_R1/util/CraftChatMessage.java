// Stand-in for CraftBukkit (not served by any registry): turns legacy text into chat components, for running and testing InfiniteScoreboard.
package org.bukkit.craftbukkit.v1_15_R1.util;

import net.minecraft.server.v1_15_R1.ChatComponentText;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;

public final class CraftChatMessage {
    private CraftChatMessage() {
    }

    public static IChatBaseComponent[] fromString(String message) {
        return new IChatBaseComponent[] {new ChatComponentText(message)};
    }
}
