/*
 * Sub-command that reloads the plugin through reloadConfig and then confirms with the
 * command.reloaded message. Only senders with infinite.scoreboard.reload may run it, and the
 * console may too.
 */
package com.velvatec.infinitescoreboard.commands;

import com.velvatec.infinitecore.command.AbstractCommand;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * Reloads config.yml, the boards and the locale.
 */
public class CommandReload extends AbstractCommand {

    final InfiniteScoreboard instance;

    public CommandReload(InfiniteScoreboard instance) {
        super(false, "reload");
        this.instance = instance;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {
        instance.reloadConfig();
        // The message is fetched after reloading, so it comes from whichever locale is active
        // after the reload.
        sender.sendMessage(instance.getLocale().getMessage("command.reloaded").getPrefixedMessage());
        return ReturnType.SUCCESS;
    }

    @Override
    protected List<String> onTab(CommandSender sender, String... args) {
        return null;
    }

    @Override
    public String getPermissionNode() {
        return "infinite.scoreboard.reload";
    }

    @Override
    public String getDescription() {
        return "Reload the config and the scoreboards";
    }

    @Override
    public String getSyntax() {
        // Shown in the root command's help list and in the syntax-error reply.
        return "/isb reload";
    }
}
