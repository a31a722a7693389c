// Stand-in for the Bukkit server API, written for this project.
package org.bukkit;

/** Hands colour codes to bungeecord-chat's ChatColor. */
public final class ChatColor {
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, text);
    }

    public static String stripColor(String text) {
        return net.md_5.bungee.api.ChatColor.stripColor(text);
    }
}
