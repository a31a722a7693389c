/*
 * Answers tab completion for the xday command with a new, modifiable list on each call; with no
 * argument, or from the second argument on, that list is empty.
 */
package jn.willfrydev.xday.completers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Offers the xday subcommands that start with what was typed, for the first argument only.
 */
public class xDayTabCompleter implements TabCompleter {
    private static final List<String> SUBCOMMANDS = Arrays.asList("help", "reload");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            for (String subcommand : SUBCOMMANDS) {
                // Only the typed text is lower-cased, so "R" gives reload. An empty first argument
                // matches both entries.
                if (subcommand.startsWith(args[0].toLowerCase())) {
                    completions.add(subcommand);
                }
            }
        }
        return completions;
    }
}
