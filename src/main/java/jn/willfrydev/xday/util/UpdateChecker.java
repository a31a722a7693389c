/*
 * Checks, off the main server thread, whether the published project version differs from the
 * running plugin version, and reports it to the console and to permitted players. check()
 * schedules an async task that fetches the project's version list, takes the first entry as the
 * latest, and on a mismatch fills latestVersion and downloadLink, sets updateAvailable and logs
 * via notifyConsole. notifyPlayerOnJoin reads the same flag, so it sends nothing until a check has
 * found a different version.
 */
package jn.willfrydev.xday.util;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import jn.willfrydev.xday.lib.gson.JsonArray;
import jn.willfrydev.xday.lib.gson.JsonObject;
import jn.willfrydev.xday.lib.gson.JsonParser;
import jn.willfrydev.xday.xDay;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class UpdateChecker {

    private static final String PROJECT_ID = "r6WAKpDi";
    private final xDay plugin;
    private final String currentVersion;
    private String latestVersion;
    private String downloadLink;
    /**
     * Written by the async task and read by notifyPlayerOnJoin; it starts false so no message goes
     * out before a check finds a mismatch.
     */
    private volatile boolean updateAvailable = false;

    public UpdateChecker(xDay plugin) {
        this.plugin = plugin;
        this.currentVersion = plugin.getDescription().getVersion();
    }

    public void check() {
        // The HTTP request runs in a Bukkit async task so the server thread does not wait on the
        // network.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                // Modrinth API v2: list of the project's versions, first entry is taken as the latest
                URL url = new URL(plugin.getConfig().getString("update-checker.api-url", "https://api.modrinth.com/v2") + "/project/" + PROJECT_ID + "/version");
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setRequestProperty("User-Agent", "xPlugins/xDay Update Checker");

                // Any status other than 200 only logs a warning; no state changes.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    JsonArray versions;
                    try (InputStreamReader reader = new InputStreamReader(con.getInputStream())) {
                        versions = JsonParser.parseReader(reader).getAsJsonArray();
                    }

                    // An empty version list leaves the flag false and sends nothing.
                    if (!versions.isEmpty()) {
                        JsonObject latest = versions.get(0).getAsJsonObject();
                        latestVersion = latest.get("version_number").getAsString();

                        // Compare versions ignoring a "v" prefix and case
                        if (!currentVersion.replace("v", "").equalsIgnoreCase(latestVersion.replace("v", ""))) {
                            // Modrinth URL format: https://modrinth.com/plugin/<slug>/version/<version>
                            downloadLink = "https://modrinth.com/plugin/" + PROJECT_ID + "/version/" + latestVersion;
                            // Set only after both fields are filled and before notifyConsole,
                            // which returns early while the flag is false.
                            updateAvailable = true;
                            notifyConsole();
                        }
                    }
                } else {
                    plugin.getLogger().warning("No se pudo verificar si hay actualizaciones (Modrinth API). Código de respuesta: " + con.getResponseCode());
                }
            } catch (Exception e) {
                // Connection, parse and missing-field failures all end here; only the exception
                // message is logged.
                plugin.getLogger().severe("Ocurrió un error al buscar actualizaciones: " + e.getMessage());
            }
        });
    }

    private void notifyConsole() {
        if (!updateAvailable) return;
        List<String> messages = plugin.getConfig().getStringList("update-checker.notify-message");
        for (String line : messages) {
            // Colour codes are stripped for the console log
            plugin.getLogger().info(ChatColor.stripColor(formatMessage(line)));
        }
    }

    public void notifyPlayerOnJoin(Player player) {
        if (!updateAvailable) return;
        if (player.hasPermission("xday.update")) {
            List<String> messages = plugin.getConfig().getStringList("update-checker.notify-message");
            for (String line : messages) {
                player.sendMessage(formatMessage(line));
            }
        }
    }

    /**
     * With current 1.0 and new 1.1, "&e%current_version% -> %new_version%" becomes "1.0 -> 1.1" in
     * yellow, because '&' codes are translated to Bukkit colour codes.
     */
    private String formatMessage(String message) {
        return ChatColor.translateAlternateColorCodes('&',
                message.replace("%current_version%", currentVersion)
                        .replace("%new_version%", latestVersion)
                        .replace("%download_link%", downloadLink));
    }
}
