/*
 * Handles the player-only display subcommand, which switches the sender's own scoreboard to the
 * board named in the first argument. runCommand looks the name up through the scoreboard handler
 * and checks the board's permission. switchScoreboard then requires the board to be active in the
 * player's current world and not already shown. Only then does it replace the player's board with
 * a new one built from the template. Each outcome is reported through a prefixed locale message.
 */
package com.velvatec.infinitescoreboard.commands;

import com.velvatec.infinitecore.command.AbstractCommand;
import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.objects.PlayerScoreboardTemplate;
import com.velvatec.infinitescoreboard.objects.ScoreboardPlayer;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDisplay extends AbstractCommand {

    final InfiniteScoreboard instance;

    public CommandDisplay(InfiniteScoreboard instance) {
        super(true, "display");
        this.instance = instance;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {
        // Player only, so the sender is always a Player.
        Player p = (Player) sender;
        // With no board name the command returns SYNTAX_ERROR and sends no message of its own.
        if (args.length == 0) {
            return ReturnType.SYNTAX_ERROR;
        }

        PlayerScoreboardTemplate scoreboard = instance.getScoreboardHandler().getScoreboardByName(args[0]);
        if (scoreboard == null) {
            String error = InfiniteScoreboard.getInstance().getLocale().getMessage("command.display-invalid").getPrefixedMessage();
            p.sendMessage(error);
            // An unknown name is reported to the player but still returns SUCCESS, as does every
            // outcome after the argument check.
            return ReturnType.SUCCESS;
        }
        // There are three cases. A board whose permission the player holds switches. A board with
        // a permission the player lacks is refused with general.no-permission. A board with no
        // permission skips both checks and reaches the final switch for anyone.
        if (scoreboard.hasPermission() && p.hasPermission(scoreboard.getPermission())) {
            switchScoreboard(p, scoreboard);
            return ReturnType.SUCCESS;
        }
        if (scoreboard.hasPermission()) {
            String error = InfiniteScoreboard.getInstance().getLocale().getMessage("general.no-permission").getPrefixedMessage();
            p.sendMessage(error);
            return ReturnType.SUCCESS;
        }

        switchScoreboard(p, scoreboard);
        return ReturnType.SUCCESS;
    }

    private void switchScoreboard(Player player, PlayerScoreboardTemplate scoreboard) {
        // The world check comes first, so a board not active in the player's current world is
        // refused with display-world even when the permission passed.
        if (instance.getScoreboardHandler().isActiveIn(scoreboard.getName(), player.getWorld())) {
            ScoreboardPlayer scoreboardPlayer = instance.getScoreboardHandler().getPlayer(player.getUniqueId());
            // Boards are compared by name, so requesting the board already shown sends
            // display-active and leaves it untouched.
            if (scoreboardPlayer.hasScoreboard() && scoreboardPlayer.getScoreboard().getName().equals(scoreboard.getName())) {
                String error = InfiniteScoreboard.getInstance().getLocale().getMessage("command.display-active").getPrefixedMessage();
                player.sendMessage(error);
                return;
            }
            // newScoreboard builds a fresh board from the template for this player, and the switch
            // then applies it in the player's current world.
            scoreboardPlayer.switchScoreboard(player.getWorld(), scoreboard.newScoreboard(scoreboardPlayer));
            String changed = InfiniteScoreboard.getInstance().getLocale().getMessage("command.display-changed")
                    .processPlaceholder("scoreboard", scoreboard.getName()).getPrefixedMessage();
            player.sendMessage(changed);
        } else {
            String error = InfiniteScoreboard.getInstance().getLocale().getMessage("command.display-world").getPrefixedMessage();
            player.sendMessage(error);
        }
    }

    @Override
    protected List<String> onTab(CommandSender sender, String... args) {
        return null;
    }

    @Override
    public String getPermissionNode() {
        return "infinite.scoreboard.display";
    }

    @Override
    public String getDescription() {
        return "Display another scoreboard";
    }

    @Override
    public String getSyntax() {
        return "/isb display <board>";
    }
}
