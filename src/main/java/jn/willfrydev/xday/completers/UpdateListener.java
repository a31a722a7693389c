/*
 * Delays an update notice for joining players who hold the xday.update permission, handing the
 * player to the shared update checker after a short wait on the server scheduler.
 */
package jn.willfrydev.xday.completers;

import jn.willfrydev.xday.util.UpdateChecker;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateListener implements Listener {
    private final UpdateChecker updateChecker;
    private final JavaPlugin plugin;

    public UpdateListener(UpdateChecker updateChecker, JavaPlugin plugin) {
        this.updateChecker = updateChecker;
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("xday.update")) {
            // The 60-tick delay is three seconds at the standard 20 ticks per second.
            plugin.getServer().getScheduler().runTaskLater(
                    plugin,
                    () -> updateChecker.notifyPlayerOnJoin(player),
                    60L
            );
        }
    }
}
