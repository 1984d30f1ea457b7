// Stand-in for the Bukkit API (not served by any registry): a command declared in a plug-in's plugin.yml, for running and testing InfiniteScoreboard.
package org.bukkit.command;

import java.util.*;
import org.bukkit.plugin.*;

public class PluginCommand extends Command {
    private final Plugin owner;
    private final String usage, permission;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner, Map<String, Object> props) {
        super(name, PluginDescriptionFile.list(props.get("aliases")));
        this.owner = owner;
        this.usage = Objects.toString(props.get("usage"), "/" + name);
        this.permission = Objects.toString(props.get("permission"), null);
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // A disabled owner gets a message and false here, unlike Bukkit, which throws
        // CommandException; a denied permission also gives false, where Bukkit returns true.
        if (!owner.isEnabled()) {
            sender.sendMessage(owner.getName() + " is disabled");
        } else if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("\u00a7cI'm sorry, but you do not have permission to perform this command.");
        } else if ((executor == null || !executor.onCommand(sender, this, label, args)) && !usage.isEmpty()) {
            sender.sendMessage(usage.replace("<command>", label));
        } else {
            return true;
        }
        return false;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
    }

    public Plugin getPlugin() { return owner; }
    public String getPermission() { return permission; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
