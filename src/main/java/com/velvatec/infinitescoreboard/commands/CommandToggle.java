/*
 * Handles the toggle subcommand, which flips the sender's scoreboard through its ScoreboardPlayer
 * from the handler. Unlike display, it passes false to the base constructor and instead overrides
 * isNoConsole to return true. runCommand casts the sender to Player and toggles only when no
 * arguments are given. Any argument returns FAILURE without toggling.
 */
package com.velvatec.infinitescoreboard.commands;

import com.velvatec.infinitecore.command.AbstractCommand;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.objects.ScoreboardPlayer;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandToggle extends AbstractCommand {

    InfiniteScoreboard instance;

    public CommandToggle(InfiniteScoreboard instance) {
        super(false, "toggle");
        this.instance = instance;
    }

    @Override
    public boolean isNoConsole() {
        return true;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {
        Player p = (Player) sender;
        // The lookup runs before the argument check, so it also happens on the FAILURE path.
        ScoreboardPlayer scoreboardPlayer = instance.getScoreboardHandler().getPlayer(p.getUniqueId());
        if (args.length == 0) {
            scoreboardPlayer.toggle();
            return ReturnType.SUCCESS;
        } else {
            return ReturnType.FAILURE;
        }
    }

    @Override
    protected List<String> onTab(CommandSender sender, String... args) {
        return null;
    }

    @Override
    public String getPermissionNode() {
        return "infinite.scoreboard.toggle";
    }

    @Override
    public String getDescription() {
        return "Toggle your scoreboard";
    }

    @Override
    public String getSyntax() {
        return "/isb toggle";
    }
}
