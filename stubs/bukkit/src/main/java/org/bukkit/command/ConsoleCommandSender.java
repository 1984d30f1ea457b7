// Stand-in for the Bukkit API (not served by any registry): the server console, for running and testing InfiniteScoreboard.
package org.bukkit.command;

import java.util.*;
import java.util.logging.Logger;
import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
    private final Logger logger;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public ConsoleCommandSender(Logger logger) { this.logger = logger; }
    @Override public String getName() { return "CONSOLE"; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        logger.info(ChatColor.stripColor(message));
    }

    public List<String> getMessages() { return messages; }
    @Override public boolean hasPermission(String node) { return true; }
}
