/*
 * Runs the xDay plug-in on StandInServer. Each test may write config.yml into a new temporary
 * plugins folder and loads the plug-in from the test class path. It then advances ticks,
 * dispatches commands or calls the API, and checks the worlds and the printed lines. ModrinthApi
 * serves version lists for the update checks. start may run several times in one test; each call
 * stops the previous server, and output belongs to the newest one.
 */
package jn.willfrydev.xday;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import jn.willfrydev.xday.api.xDayAPI;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ModrinthApi;
import standin.StandInServer;

class xDayTest {
    private static final String PREFIX = "§x§F§F§B§0§0§0§lxDay §8» §r";
    /**
     * JUnit gives each test a new empty folder, so no config.yml carries over between tests; the
     * plug-in's data folder is its xDay subfolder.
     */
    @TempDir
    File plugins;
    StandInServer server;
    xDay plugin;

    void start(String config) throws Exception {
        if (server != null) {
            server.stop();
        }
        // Written before loading, so the plug-in is enabled with this file already in place; null
        // leaves the plug-in to write its own defaults.
        if (config != null) {
            new File(plugins, "xDay").mkdirs();
            Files.writeString(new File(plugins, "xDay/config.yml").toPath(), config);
        }
        server = new StandInServer(plugins);
        plugin = (xDay) server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * Index 0 is world, 1 is world_nether and 2 is world_the_end.
     */
    World world(int index) {
        return server.getWorlds().get(index);
    }

    /**
     * Matches whole lines only: player messages start with "Name: " and log records with "[LEVEL]
     * [xDay] ".
     */
    long count(String line) {
        return server.output.stream().filter(line::equals).count();
    }

    @Test
    void enableWritesFilesAndShowsLogoAndDisableStopsTheLock() throws Exception {
        start(null);
        assertTrue(new File(plugins, "xDay/config.yml").isFile() && new File(plugins, "xDay/messages.yml").isFile());
        assertTrue(server.output.containsAll(List.of("§7 -> §fVersión: §e1.0.0", "§7 -> §fAutor: §ewillfrydev")));
        // StandInServer does not cancel tasks on stop, so a storm that lasts through 200 ticks
        // shows that the disabled plug-in no longer clears the weather.
        server.stop();
        world(0).setStorm(true);
        tick(200);
        assertTrue(world(0).hasStorm());
    }

    @Test
    void eachWorldTakesItsOwnSettingOrTheDefaultAndChangesArePutBack() throws Exception {
        start(null);
        world(1).setStorm(true);
        // The first run comes on tick 1, after that tick has already moved the time, so the times
        // read exactly 1000 and 13000.
        tick(1);
        assertFalse(world(0).hasStorm());
        assertEquals(1000, world(0).getTime());
        assertTrue(world(1).hasStorm());
        assertEquals(13000, world(1).getTime());
        assertEquals(1000, world(2).getTime());
        world(0).setStorm(true);
        // The task runs at tick 1 and next at 101. After 1 + 99 ticks the storm still stands; tick
        // 101 clears it and resets a time that would otherwise be 1100.
        tick(99);
        assertTrue(world(0).hasStorm());
        tick(1);
        assertFalse(world(0).hasStorm());
        assertEquals(1000, world(0).getTime());
    }

    @Test
    void helpIsShownWithoutArgumentsForHelpAndForAnUnknownSubcommand() throws Exception {
        start(null);
        CommandSender console = server.getConsoleSender();
        for (String line : List.of("xday", "xday help", "xday nada")) {
            server.dispatch(console, line);
        }
        assertEquals(3, count("§x§F§F§B§0§0§0§lxDay §7- Ayuda"));
        assertEquals(3, count("§e/xday reload §8- §7Recarga la configuración y los mensajes."));
    }

    @Test
    void reloadNeedsThePermissionAndAppliesTheEditedConfig() throws Exception {
        start(null);
        tick(1);
        Files.writeString(new File(plugins, "xDay/config.yml").toPath(),
                "default-settings:\n  lock-weather: rain\n  set-time: noon\n");
        server.dispatch(server.join("Steve"), "xday reload");
        assertEquals(1, count("Steve: " + PREFIX + "§cNo tienes permiso para usar este comando."));
        // Covers ticks 2 to 101, including the run at tick 101 with the old settings, so editing
        // the file alone changes nothing.
        tick(100);
        assertFalse(world(0).hasStorm());
        server.dispatch(server.join("Alex", "xday.reload"), "xday reload");
        assertEquals(1, count("Alex: " + PREFIX + "§aConfiguración y mensajes recargados."));
        // At tick 102, rain without thunder and noon already hold, so the reload does not wait out
        // the 100-tick period.
        tick(1);
        assertTrue(world(0).hasStorm() && !world(0).isThundering());
        assertEquals(6000, world(0).getTime());
    }

    @Test
    void tabCompletionOffersTheMatchingSubcommandsOfTheFirstArgument() throws Exception {
        start(null);
        CommandSender console = server.getConsoleSender();
        // Trailing empty words are kept. "xday " gives one empty argument that matches both
        // entries, "R" is lower-cased to match reload, and "help " adds a second argument, which
        // gets nothing.
        assertEquals(List.of("help", "reload"), server.tabComplete(console, "xday "));
        assertEquals(List.of("reload"), server.tabComplete(console, "xday R"));
        assertEquals(List.of(), server.tabComplete(console, "xday help "));
    }

    @Test
    void apiReadsTheLocksAndForcesThemAtOnce() throws Exception {
        start("default-settings:\n  lock-weather: thunder\n  set-time: midnight\n"
                + "worlds:\n  world_the_end:\n    lock-weather: sunny\n    set-time: NOON\n");
        xDayAPI api = xDay.getApi();
        assertEquals(xDayAPI.WeatherType.THUNDER, api.getLockedWeather(world(0)));
        // The end's own section overrides the default: "sunny" reads back as DISABLED, and NOON in
        // capitals reads back as NOON.
        assertEquals(xDayAPI.WeatherType.DISABLED, api.getLockedWeather(world(2)));
        assertEquals(xDayAPI.TimeType.NOON, api.getLockedTime(world(2)));
        // No tick runs in this test, so the thunder and the time 18000 come from forceUpdate
        // alone, and only for the world passed.
        api.forceUpdate(world(0));
        assertTrue(world(0).isThundering() && !world(1).isThundering());
        assertEquals(18000, world(0).getTime());
        api.forceUpdateAllWorlds();
        assertTrue(world(1).isThundering());
        assertEquals(6000, world(2).getTime());
    }

    @Test
    void aMissingMessageKeySaysSo() throws Exception {
        start(null);
        assertEquals(PREFIX + "§cMensaje no encontrado: nada", plugin.getMessage("nada"));
    }

    /** Enables the plug-in against the Modrinth stand-in, then lets Alex (xday.update) and Bob join. */
    void checkUpdates(String projectId, String version, boolean enabled) throws Exception {
        // Versions are listed newest first: the given one, then the plug-in's own 1.0.0; port 0
        // takes a free port.
        HttpServer api = ModrinthApi.start(0, projectId, version, "1.0.0");
        try {
            start("update-checker:\n  enabled: " + enabled + "\n  api-url: http://127.0.0.1:"
                    + api.getAddress().getPort() + "/v2\n");
            // Lets the plug-in's async work, the version check among it, finish before anyone
            // joins.
            server.awaitAsync();
            server.join("Alex", "xday.update");
            server.join("Bob");
            // This stops one tick short of the player notice, which arrives on tick 60.
            tick(59);
        } finally {
            // Stopped even when start fails, so the next call can serve on a new port.
            api.stop(0);
        }
    }

    @Test
    void aNewerVersionIsAnnouncedToTheConsoleAndToPlayersWithThePermission() throws Exception {
        checkUpdates("r6WAKpDi", "1.1.0", true);
        assertEquals(1, count("[INFO] [xDay] Versión actual: 1.0.0 - Nueva versión: 1.1.0"));
        assertEquals(1, count("[INFO] [xDay] Descárgala en: https://modrinth.com/plugin/r6WAKpDi/version/1.1.0"));
        assertFalse(server.output.stream().anyMatch(line -> line.startsWith("Alex:")));
        tick(1);
        assertEquals(1, count("Alex: §7Versión actual: §c1.0.0 §7- Nueva versión: §a1.1.0"));
        assertFalse(server.output.stream().anyMatch(line -> line.startsWith("Bob:")));
    }

    @Test
    void noNoticeForTheSameVersionAnUnknownProjectOrADisabledChecker() throws Exception {
        Runnable noNotice = () -> {
            tick(1);
            assertFalse(server.output.stream().anyMatch(line -> line.contains("Nueva versión")));
        };
        checkUpdates("r6WAKpDi", "1.0.0", true);
        noNotice.run();
        checkUpdates("otro", "1.1.0", true);
        // ModrinthApi answers 404 for any project id other than its own.
        assertTrue(server.output.stream().anyMatch(line -> line.endsWith("Código de respuesta: 404")));
        noNotice.run();
        checkUpdates("r6WAKpDi", "1.1.0", false);
        noNotice.run();
    }
}
