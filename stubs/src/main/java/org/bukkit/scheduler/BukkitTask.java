// Stand-in for the Bukkit server API, written for this project.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();

    boolean isCancelled();
}
