// Stand-in for the Bukkit API (not served by any registry): whoever runs a command (console or player), for running and testing InfiniteScoreboard.
package org.bukkit.command;

public interface CommandSender {
    String getName();
    void sendMessage(String message);
    boolean hasPermission(String node);
}
