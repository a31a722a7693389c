// Stand-in for the Bukkit server API, written for this project.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
