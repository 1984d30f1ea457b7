// Stand-in for the Bukkit API (not served by any registry): a command: name and aliases, for running and testing InfiniteScoreboard.
package org.bukkit.command;

import java.util.*;

public abstract class Command {
    private final String name;
    private final List<String> aliases;

    protected Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = new ArrayList<>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public String getName() { return name; }
    public List<String> getAliases() { return aliases; }
}
