// Bukkit API stand-in, see README.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/** Loads the plug-in by its plugin.yml, delivers joins and commands and runs its tasks tick by tick. */
public class Server {

    private static class ScheduledTask {
        private final BukkitRunnable task;
        private final long period;
        private long due;

        ScheduledTask(BukkitRunnable task, long due, long period) {
            this.task = task;
            this.due = due;
            this.period = period;
        }
    }

    private final File pluginsFolder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> onlinePlayers = new ArrayList<>();
    private final Set<String> playedBefore = new HashSet<>();
    private final List<ScheduledTask> tasks = new CopyOnWriteArrayList<>();
    private final List<Thread> asyncTasks = new CopyOnWriteArrayList<>();
    private volatile long currentTick;
    private JavaPlugin plugin;
    private Map<String, Map<String, Object>> commands;

    /** The plug-in's data folder goes under folder/plugins. */
    public Server(File folder) {
        this.pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Returns the live list, whereas Bukkit hands out an unmodifiable view of its online players.
     */
    public List<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public void broadcastMessage(String message) {
        logger.info(message);
        onlinePlayers.forEach(player -> player.sendMessage(message));
    }

    /** Reads plugin.yml from the classpath, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, this, new File(pluginsFolder, name));
        plugin.onEnable();
        return plugin;
    }

    /**
     * Only calls onDisable. Bukkit's plugin manager also cancels the plug-in's tasks and
     * unregisters its listeners, so here its timers keep running on later ticks.
     */
    public void disablePlugin() {
        plugin.onDisable();
    }

    /** Runs a command line, without its '/', as the sender typed it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // No plugin.yml permission is checked before onCommand, unlike Bukkit, which tests a
        // declared permission first.
        String[] words = commandLine.split(" ");
        Map<String, Object> command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(String.valueOf(command.get("usage")));
        }
        return true;
    }

    public void join(Player player) {
        onlinePlayers.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        playedBefore.add(player.getName());
    }

    public boolean hasPlayedBefore(Player player) {
        return playedBefore.contains(player.getName());
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.add(new ScheduledTask(task, currentTick + Math.max(delay, 1), period));
    }

    public void runAsync(BukkitRunnable task) {
        Thread thread = new Thread(task);
        asyncTasks.add(thread);
        thread.start();
    }

    /** Each tick first waits for the asynchronous tasks started before it, then runs the tasks due. */
    public void tick(int ticks) throws InterruptedException {
        // Every asynchronous task is waited for before each tick, whereas in Bukkit async tasks
        // never hold up the main thread.
        for (int i = 0; i < ticks; i++) {
            for (Thread thread : asyncTasks) {
                thread.join();
                asyncTasks.remove(thread);
            }
            currentTick++;
            for (ScheduledTask scheduled : tasks) {
                if (scheduled.task.isCancelled()) {
                    tasks.remove(scheduled);
                } else if (scheduled.due <= currentTick) {
                    scheduled.task.run();
                    scheduled.due += scheduled.period;
                    if (scheduled.period <= 0) {
                        tasks.remove(scheduled);
                    }
                }
            }
        }
    }

    /** The start: one op player joins and runs each argument as a command, then 100 ticks. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugin();
        Player player = new Player("Steve");
        player.setOp(true);
        server.join(player);
        for (String command : args) {
            server.dispatchCommand(player, command);
        }
        server.tick(100);
        server.disablePlugin();
    }
}
