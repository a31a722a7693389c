// Stand-in for the Bukkit server API, written for this project.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    /** Set by the server when it starts; a test's new server takes the place of the last one. */
    public static void setServer(Server server) {
        // Bukkit throws on a second call; this stub replaces the server.
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static boolean getOnlineMode() {
        return false;
    }

    public static String getVersion() {
        return "1.0.0";
    }

    public static String getName() {
        return "StandInServer";
    }
}
