/*
 * Stand-in for a Bukkit server, written for this project; it is no Minecraft server. It loads the
 * plug-ins, keeps three worlds whose time goes on one a tick, runs the scheduler on its ticks, lets
 * players join and runs console lines. Started with java -jar in a folder with plugins/; tests make
 * one themselves and call tick().
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, BukkitScheduler {
    private final File pluginsFolder;
    private final List<World> worlds = List.of(new World("world"), new World("world_nether"), new World("world_the_end"));
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Future<?>> asyncTasks = Collections.synchronizedList(new ArrayList<>());
    private final ExecutorService asyncPool = Executors.newCachedThreadPool();
    private long currentTick;
    /** Every line the console printed, for tests to read. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** Reads plugin.yml from the loader, creates the main class and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        // The filter sees every record first: it prints it, and no handler is needed.
        logger.setFilter(record -> {
            print("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
            return false;
        });
        plugin.init(this, description, new File(pluginsFolder, description.getName()), logger);
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public void stop() {
        // Disabling here leaves the plug-ins' scheduled tasks in place, so they still run on later
        // ticks unless a plug-in cancels them; Bukkit's disablePlugin cancels the plug-in's tasks.
        plugins.forEach(plugin -> plugin.setEnabled(false));
        asyncPool.shutdownNow();
    }

    /** One tick: each world's time goes on by one, then the sync tasks that are due run. */
    public void tick() {
        currentTick++;
        worlds.forEach(world -> world.setTime(world.getTime() + 1));
        List<Task> due;
        synchronized (tasks) {
            due = tasks.stream().filter(task -> task.next <= currentTick).toList();
        }
        for (Task task : due) {
            if (!task.cancelled) {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    print("[SEVERE] Error en una tarea: " + e);
                }
            }
            if (task.period > 0 && !task.cancelled) {
                task.next = currentTick + task.period;
            } else {
                synchronized (tasks) {
                    tasks.remove(task);
                }
            }
        }
    }

    /** Waits for the async tasks started so far. */
    public void awaitAsync() throws Exception {
        for (Future<?> future : List.copyOf(asyncTasks)) {
            future.get();
        }
    }

    public Player join(String name, String... permissions) {
        Player player = new StandInPlayer(name, new HashSet<>(Arrays.asList(permissions)));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    private PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Comando desconocido.");
        } else {
            // The executor's result is dropped and no plugin.yml permission is checked; Bukkit
            // tests the command's permission first and sends its usage message when onCommand
            // returns false.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        return command == null || words.length == 1 ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Runs one console line; false after "stop". */
    public boolean console(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "stop" -> {
                stop();
                return false;
            }
            case "join" -> join(words[1], Arrays.copyOfRange(words, 2, words.length));
            case "as" -> dispatch(players.get(words[1]), line.trim().split(" +", 3)[2]);
            case "tab" -> print(String.join(", ", tabComplete(console, line.stripLeading().substring(4))));
            case "worlds" -> worlds.forEach(world -> print(world.getName() + ": storm=" + world.hasStorm()
                    + " thundering=" + world.isThundering() + " time=" + world.getTime()));
            case "" -> { }
            default -> dispatch(console, line.trim());
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
            } catch (Exception e) {
                server.print("[SEVERE] No se pudo cargar " + jar.getName() + ": " + e);
            }
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                try {
                    if (!server.console(line)) {
                        // bStats leaves a thread running, so the JVM is ended here.
                        System.exit(0);
                    }
                } catch (RuntimeException e) {
                    server.print("[SEVERE] " + e);
                }
            }
            server.tick();
            Thread.sleep(50);
        }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    /** Delay 0 runs it on the next tick; a period below 1 runs it once. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        synchronized (tasks) {
            tasks.add(task);
        }
        return task;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        Task task = new Task(runnable, 0, -1);
        asyncTasks.add(asyncPool.submit(() -> {
            if (!task.cancelled) {
                runnable.run();
            }
        }));
        return task;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private volatile long next;
        private volatile boolean cancelled;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    private final class StandInPlayer implements Player {
        private final String name;
        private final Set<String> permissions;

        StandInPlayer(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public void sendMessage(String message) {
            print(name + ": " + message);
        }

        public boolean hasPermission(String permission) {
            // Only the names passed to join count; Bukkit also grants permissions whose plugin.yml
            // default applies, such as default: true.
            return permissions.contains(permission);
        }
    }
}
