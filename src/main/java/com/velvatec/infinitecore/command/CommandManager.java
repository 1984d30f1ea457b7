/*
 * Routes Bukkit command and tab-completion calls for plugin.yml commands to trees of
 * AbstractCommand. addCommand binds this object as executor and completer and stores the root
 * under the Bukkit command name. onCommand matches the first argument against that root's
 * sub-commands and passes the remaining arguments on. process then applies the console check, the
 * permission check and the syntax reply, in that order. Completing the first argument lists the
 * sub-commands the sender may use; later arguments go to the matched sub-command's onTab.
 */
package com.velvatec.infinitecore.command;

import com.velvatec.infinitecore.InfinitePlugin;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Executor and tab completer of the plugin.yml commands it is given. The first argument picks a
 * sub-command by name; otherwise the main command runs with all arguments.
 */
public class CommandManager implements CommandExecutor, TabCompleter {

    private final InfinitePlugin plugin;
    private final Map<String, AbstractCommand> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public CommandManager(InfinitePlugin plugin) {
        this.plugin = plugin;
    }

    public AbstractCommand addCommand(AbstractCommand command) {
        // The main name must be declared in plugin.yml; otherwise getCommand gives null and the
        // next line fails.
        PluginCommand pluginCommand = plugin.getCommand(command.getNames().get(0));
        pluginCommand.setExecutor(this);
        pluginCommand.setTabCompleter(this);
        commands.put(pluginCommand.getName(), command);
        return command;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        AbstractCommand main = commands.get(command.getName());
        AbstractCommand sub = args.length > 0 ? findSubCommand(main, args[0]) : null;
        // Example: "isb DISPLAY nosuch" runs the display sub-command with ["nosuch"], while "isb
        // nosuch" matches no sub-command and runs the root with ["nosuch"].
        if (sub != null) process(sender, sub, Arrays.copyOfRange(args, 1, args.length));
        else process(sender, main, args);
        // Always true, so Bukkit never prints the plugin.yml usage text; process reports syntax
        // errors itself.
        return true;
    }

    private void process(CommandSender sender, AbstractCommand command, String[] args) {
        if (command.isNoConsole() && !(sender instanceof Player)) {
            sender.sendMessage(plugin.getLocale().getMessage("general.players-only").getPrefixedMessage());
            return;
        }
        if (!command.mayUse(sender)) {
            sender.sendMessage(plugin.getLocale().getMessage("general.no-permission").getPrefixedMessage());
            return;
        }
        if (command.runCommand(sender, args) == AbstractCommand.ReturnType.SYNTAX_ERROR)
            sender.sendMessage(plugin.getLocale().getMessage("general.syntax").processPlaceholder("syntax", command.getSyntax()).getPrefixedMessage());
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        AbstractCommand main = commands.get(command.getName());
        // With no argument or one partial argument, only the main names of permitted sub-commands
        // are offered, filtered by the lowercased prefix; aliases are never suggested.
        if (args.length <= 1) {
            String typed = args.length == 0 ? "" : args[0].toLowerCase();
            return main.getSubCommands().stream().filter(sub -> sub.mayUse(sender))
                    .map(sub -> sub.getNames().get(0)).filter(name -> name.startsWith(typed)).collect(Collectors.toList());
        }
        AbstractCommand sub = findSubCommand(main, args[0]);
        // Null hands completion back to the server's default, which offers online player names.
        if (sub == null || !sub.mayUse(sender)) return null;
        return sub.onTab(sender, Arrays.copyOfRange(args, 1, args.length));
    }

    private AbstractCommand findSubCommand(AbstractCommand main, String name) {
        return main.getSubCommands().stream().filter(sub -> sub.hasName(name)).findFirst().orElse(null);
    }
}
