/*
 * Turns each entry of the Announce list in the plugin configuration into a repeating server-wide
 * broadcast. loadAnnouncements rebuilds the shared announcements list from the configuration.
 * startAnnouncements cancels the timers it created before and schedules one new timer per entry.
 * The list must therefore be loaded before the timers start, and the constructor and
 * reloadAnnouncements both keep that order.
 */
package com.torritia.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Announce {

    private final JavaPlugin plugin;
    /**
     * Rebuilt by each load. Running timers capture their own Announcement objects, so clearing
     * this list alone does not stop a broadcast.
     */
    private final List<Announcement> announcements;
    /**
     * Holds the tasks from the last start so that the next start can cancel them before scheduling
     * again.
     */
    private final List<BukkitTask> tasks = new ArrayList<>();

    public Announce(JavaPlugin plugin) {
        this.plugin = plugin;
        this.announcements = new ArrayList<>();
        loadAnnouncements();
        startAnnouncements();
    }

    public void loadAnnouncements() {
        // Reads the in-memory configuration without reloading it, so a caller that wants fresh
        // file values must reload the plugin configuration first.
        FileConfiguration config = plugin.getConfig();
        plugin.getLogger().info("\u001b[32mAnnounces Loaded\u001b[0m");

        announcements.clear();

        // Obtener la lista de anuncios directamente como una lista de configuración
        List<?> announceList = config.getList("Announce");

        if (announceList != null) {
            for (Object obj : announceList) {
                if (obj instanceof Map) {
                    Map<?, ?> announce = (Map<?, ?>) obj;

                    // Extraer valores y verificarlos
                    Object message = announce.get("Message");
                    Object time = announce.get("Time");

                    // Entries missing either key, whose Message is not text or whose Time is not a whole
                    // number, are skipped with a warning instead of aborting the whole list.
                    if (message instanceof String && time instanceof Integer) {
                        announcements.add(new Announcement((String) message, (Integer) time));
                    } else {
                        plugin.getLogger().warning("Anuncio con valores nulos o inválidos en Message o Time.");
                    }
                } else {
                    plugin.getLogger().warning("Elemento de anuncio no es un Map válido: " + obj);
                }
            }
        } else {
            plugin.getLogger().info("No se encontraron anuncios en la configuración.");
        }
    }

    private void startAnnouncements() {
        // Cancelar los anuncios anteriores para no duplicarlos al recargar
        for (BukkitTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
        for (Announcement announcement : announcements) {
            // Each timer starts with no delay, so its message is broadcast once right away and
            // then every Time seconds. A Time of 300 gives a period of 6000 ticks, and the
            // multiplication is done as a long.
            tasks.add(new BukkitRunnable() {
                @Override
                public void run() {
                    Bukkit.broadcastMessage(announcement.getMessage());
                }
            }.runTaskTimer(plugin, 0, announcement.getTime() * 20L)); // Convierte segundos a ticks
        }
    }

    public void reloadAnnouncements() {
        loadAnnouncements();
        startAnnouncements();
    }

    private static class Announcement {
        private final String message;
        private final int time;

        public Announcement(String message, int time) {
            this.message = message;
            this.time = time;
        }

        public String getMessage() {
            return message;
        }

        public int getTime() {
            return time;
        }
    }
}
