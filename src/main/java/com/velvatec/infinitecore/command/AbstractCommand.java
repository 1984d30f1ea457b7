/*
 * Models a command node that CommandManager dispatches to. Each node holds its names, a console
 * flag and child nodes, and subclasses supply execution, completion, the permission node, the
 * syntax line and the help text. A runCommand result of SYNTAX_ERROR makes the manager reply with
 * getSyntax.
 */
package com.velvatec.infinitecore.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * A command or sub-command. The first name is the main one; the others are aliases.
 */
public abstract class AbstractCommand {

    private final boolean noConsole;
    private final List<String> names;
    private final List<AbstractCommand> subCommands = new ArrayList<>();

    public AbstractCommand(boolean noConsole, String... names) {
        this.noConsole = noConsole;
        // Arrays.asList keeps the given order, so index 0 is the name that addCommand looks up in
        // plugin.yml.
        this.names = Arrays.asList(names);
    }

    protected abstract ReturnType runCommand(CommandSender sender, String... args);

    protected abstract List<String> onTab(CommandSender sender, String... args);

    public abstract String getPermissionNode();

    public abstract String getSyntax();

    public abstract String getDescription();

    public boolean isNoConsole() {
        return noConsole;
    }

    public List<String> getNames() {
        return names;
    }

    public boolean hasName(String name) {
        // Compares case-insensitively, so "DISPLAY" matches a sub-command named "display".
        return names.stream().anyMatch(name::equalsIgnoreCase);
    }

    /**
     * A command without a permission node is open to everyone.
     */
    public boolean mayUse(CommandSender sender) {
        return getPermissionNode() == null || sender.hasPermission(getPermissionNode());
    }

    public AbstractCommand addSubCommands(AbstractCommand... commands) {
        // Sub-commands keep insertion order, which is also the order of the help list and of tab
        // suggestions.
        subCommands.addAll(Arrays.asList(commands));
        return this;
    }

    public List<AbstractCommand> getSubCommands() {
        return Collections.unmodifiableList(subCommands);
    }

    public enum ReturnType {
        SUCCESS, FAILURE, SYNTAX_ERROR
    }
}
