/*
 * Root command with no permission node, usable from the console and by players. It prints the
 * plugin name and version, then one help line for each sub-command the sender has permission for.
 * CommandManager runs it when the first argument names no sub-command.
 */
package com.velvatec.infinitescoreboard.commands;

import com.velvatec.infinitecore.command.AbstractCommand;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * The main command: shows the plugin's name and version and the sub-commands the sender may use.
 */
public class CommandInfiniteScoreboard extends AbstractCommand {

    final InfiniteScoreboard instance;

    public CommandInfiniteScoreboard(InfiniteScoreboard instance) {
        super(false, "infinitescoreboard");
        this.instance = instance;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {
        // Both kinds of line pass through '&' colour translation; with colours stripped the header
        // reads like "InfiniteScoreboard v1.0.0".
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6" + instance.getDescription().getName() + " &ev" + instance.getDescription().getVersion()));
        for (AbstractCommand command : getSubCommands()) {
            if (command.mayUse(sender))
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e" + command.getSyntax() + " &7- " + command.getDescription()));
        }
        return ReturnType.SUCCESS;
    }

    @Override
    protected List<String> onTab(CommandSender sender, String... args) {
        // Returning null leaves completion of this command's own arguments to the server default.
        return null;
    }

    @Override
    public String getPermissionNode() {
        return null;
    }

    @Override
    public String getDescription() {
        return "Show the commands";
    }

    @Override
    public String getSyntax() {
        return "/isb";
    }
}
