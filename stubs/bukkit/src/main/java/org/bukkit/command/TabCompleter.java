// Stand-in for the Bukkit API (not served by any registry): completes a command's arguments, for running and testing InfiniteScoreboard.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
