/*
 * Locks weather and time per world from config, re-applying the locks to every world on a
 * repeating task. On enable it sets the static instance and API, writes the default files,
 * registers the xday command, and starts the task, then adds metrics and the optional update
 * checker. applySettings is called by both the task and the API's forced updates. Messages come
 * from messages.yml over bundled defaults and accept & codes and <#RRGGBB> tags. The reload
 * subcommand rereads both files and restarts the task.
 */
package jn.willfrydev.xday;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jn.willfrydev.xday.api.xDayAPI;
import jn.willfrydev.xday.completers.UpdateListener;
import jn.willfrydev.xday.completers.xDayTabCompleter;
import jn.willfrydev.xday.metrics.Metrics;
import jn.willfrydev.xday.metrics.charts.SingleLineChart;
import jn.willfrydev.xday.util.UpdateChecker;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class xDay extends JavaPlugin implements CommandExecutor {

    private static final int BSTATS_PLUGIN_ID = 27337;
    private static final String MESSAGES_FILE_NAME = "messages.yml";
    /**
     * Matches tags such as <#FF8800>; formatColors strips the angle brackets before building the
     * color.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("<#[a-fA-F0-9]{6}>");
    private static final String[] ASCII_LOGO = {
            " _  _  ____   __   _  _ ",
            "( \\/ )(   \\ / _\\ ( \\/ )",
            " )  (  ) D (/   \\ )  / ",
            "(_/\\_)(____/\\_/\\_/(__/  "
    };

    /**
     * Null until first use; getMessagesConfig loads it lazily, so messages work before any reload.
     */
    private FileConfiguration messagesConfig = null;
    private File messagesFile = null;
    /**
     * Kept so a reload or shutdown can cancel the running timer.
     */
    private BukkitTask weatherAndTimeTask;

    private static xDay instance;
    private static xDayAPI api;

    @Override
    public void onEnable() {
        // Inicialización de componentes principales
        instance = this;
        // The API must exist before the task starts, because applySettings reads every lock
        // through it.
        api = new xDayAPI(this);
        saveDefaultConfig();
        saveDefaultMessages();
        getCommand("xday").setExecutor(this);
        getCommand("xday").setTabCompleter(new xDayTabCompleter());
        startWeatherAndTimeTask();
        setupMetrics();
        setupUpdateChecker();

        sendStartupMessages();
    }

    @Override
    public void onDisable() {
        if (weatherAndTimeTask != null && !weatherAndTimeTask.isCancelled()) {
            weatherAndTimeTask.cancel();
        }

        // Mensaje de desactivación
        Bukkit.getConsoleSender().sendMessage("");
        for (String line : ASCII_LOGO) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + line);
        }
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + " -> " + ChatColor.WHITE + "Estado: " + ChatColor.RED + "Desactivado.");
        Bukkit.getConsoleSender().sendMessage("");
    }

    private void startWeatherAndTimeTask() {
        // Cancelling the earlier timer keeps reloads from stacking several tasks that would all
        // apply settings.
        if (weatherAndTimeTask != null) {
            weatherAndTimeTask.cancel();
        }

        // Runs with no initial delay and then every 100 ticks (five seconds), so natural weather
        // or time changes are undone within that interval.
        weatherAndTimeTask = new BukkitRunnable() {
            @Override
            public void run() {
                for (World world : Bukkit.getServer().getWorlds()) {
                    applySettings(world);
                }
            }
        }.runTaskTimer(this, 0L, 100L);
    }

    /**
     * Each lock falls back from the world's section to default-settings and then to disabled;
     * DISABLED matches no case in either switch, leaving that aspect untouched.
     */
    public void applySettings(World world) {
        xDayAPI.WeatherType weatherType = api.getLockedWeather(world);
        xDayAPI.TimeType timeType = api.getLockedTime(world);

        switch (weatherType) {
            case CLEAR:
                world.setStorm(false);
                world.setThundering(false);
                break;
            case RAIN:
                world.setStorm(true);
                world.setThundering(false);
                break;
            case THUNDER:
                world.setStorm(true);
                world.setThundering(true);
                break;
        }

        switch (timeType) {
            // Values are ticks in the 24000-tick day; resetting on each run keeps the clock within
            // 100 ticks of this value.
            case DAY:
                world.setTime(1000L);
                break;
            case NOON:
                world.setTime(6000L);
                break;
            case NIGHT:
                world.setTime(13000L);
                break;
            case MIDNIGHT:
                world.setTime(18000L);
                break;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Help, no arguments and unknown subcommands all show help; returning true everywhere
        // keeps Bukkit from printing the plugin.yml usage text.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelpMessage(sender);
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("xday.reload")) {
                sender.sendMessage(getMessage("no-permission"));
                return true;
            }

            // Config is reloaded before the task restarts so the new timer reads fresh settings,
            // and messages before the reply so it uses the new text.
            reloadConfig();
            reloadMessages();
            startWeatherAndTimeTask();
            sender.sendMessage(getMessage("reload"));
            return true;
        }

        sendHelpMessage(sender);
        return true;
    }

    private void sendHelpMessage(CommandSender sender) {
        // A missing help-message key gives an empty list, so nothing is sent.
        List<String> helpLines = getMessagesConfig().getStringList("help-message");
        for (String line : helpLines) {
            sender.sendMessage(formatColors(line));
        }
    }

    private void setupMetrics() {
        Metrics metrics = new Metrics(this, BSTATS_PLUGIN_ID);
        // Reports how many direct keys the worlds section has, or 0 without it; config is reread
        // on each collection, so reloads show up.
        metrics.addCustomChart(new SingleLineChart("managed_worlds", () -> {
            FileConfiguration config = getConfig();
            if (config.isConfigurationSection("worlds")) {
                return config.getConfigurationSection("worlds").getKeys(false).size();
            }
            return 0;
        }));
    }

    private void setupUpdateChecker() {
        // The check runs unless update-checker.enabled is explicitly false, and the join listener
        // is registered only then, sharing this checker.
        if (getConfig().getBoolean("update-checker.enabled", true)) {
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.check();
            getServer().getPluginManager().registerEvents(new UpdateListener(updateChecker, this), this);
        }
    }

    private void sendStartupMessages() {
        Bukkit.getConsoleSender().sendMessage("");
        for (String line : ASCII_LOGO) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + line);
        }
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + " -> " + ChatColor.WHITE + "Versión: " + ChatColor.YELLOW + getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + " -> " + ChatColor.WHITE + "Autor: " + ChatColor.YELLOW + getDescription().getAuthors().get(0));
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + " -> " + ChatColor.WHITE + "Estado: " + ChatColor.GREEN + "Activado correctamente.");
        Bukkit.getConsoleSender().sendMessage("");
    }

    public String getMessage(String path) {
        // A key missing from the file first falls back to the bundled defaults, then to a red
        // not-found text naming the path.
        String message = getMessagesConfig().getString(path, "&cMensaje no encontrado: " + path);
        String prefix = getMessagesConfig().getString("prefix", "");
        return formatColors(prefix + message);
    }

    public void reloadMessages() {
        if (messagesFile == null) {
            messagesFile = new File(getDataFolder(), MESSAGES_FILE_NAME);
        }
        // The user's file is loaded first and the jar copy becomes its defaults, so keys absent
        // from the file still resolve.
        messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);

        InputStream defaultStream = getResource(MESSAGES_FILE_NAME);
        if (defaultStream != null) {
            messagesConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaultStream)));
        }
    }

    public FileConfiguration getMessagesConfig() {
        if (messagesConfig == null) {
            reloadMessages();
        }
        return messagesConfig;
    }

    public void saveDefaultMessages() {
        if (messagesFile == null) {
            messagesFile = new File(getDataFolder(), MESSAGES_FILE_NAME);
        }
        if (!messagesFile.exists()) {
            // The exists check together with replace=false means an edited messages.yml is never
            // overwritten.
            saveResource(MESSAGES_FILE_NAME, false);
        }
    }

    private String formatColors(String text) {
        Matcher matcher = HEX_PATTERN.matcher(text);
        // Each pass replaces every copy of the first tag found, then rescans from the start
        // because the text has changed; & codes are translated last.
        while (matcher.find()) {
            String color = text.substring(matcher.start(), matcher.end());
            text = text.replace(color, ChatColor.of(color.substring(1, color.length() - 1)).toString());
            matcher = HEX_PATTERN.matcher(text);
        }
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static xDay getInstance() {
        return instance;
    }

    public static xDayAPI getApi() {
        return api;
    }
}
