// Stand-in for the Minecraft server internals (not served by any registry): chat colours and formats as the server names them, for running and testing InfiniteScoreboard.
package net.minecraft.server.v1_15_R1;

public enum EnumChatFormat {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET
}
