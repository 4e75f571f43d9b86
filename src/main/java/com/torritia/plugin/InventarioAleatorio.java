/*
 * Loading rebuilds the material list and settings from the random_inventory section of the config,
 * and logs and skips any name that matches no material. The constructor loads them once, and
 * cargarConfiguracion can be called again on a reload. The join handler reads only these fields,
 * so a reload changes what later first joins receive.
 */
package com.torritia.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Gives a player joining for the first time a number of items picked at random from the
 * configured list.
 */
public class InventarioAleatorio implements Listener {

    private final ThreadsPlugin plugin;
    /**
     * A name listed twice is added twice, so it is drawn twice as often.
     */
    private final List<Material> items = new ArrayList<>();
    private final Random random = new Random();
    private boolean habilitado;
    private int cantidad;

    public InventarioAleatorio(ThreadsPlugin plugin) {
        this.plugin = plugin;
        cargarConfiguracion();
    }

    public void cargarConfiguracion() {
        // Cleared so items removed from the config stop being given after a reload.
        items.clear();

        FileConfiguration config = plugin.getConfig();
        habilitado = config.getBoolean("random_inventory.enabled", false);
        cantidad = config.getInt("random_inventory.count", 3);
        for (String nombre : config.getStringList("random_inventory.items")) {
            Material material = Material.matchMaterial(nombre);
            if (material != null) {
                items.add(material);
            } else {
                plugin.getLogger().warning("Ítem desconocido en random_inventory.items: " + nombre);
            }
        }
        plugin.getLogger().info("\u001b[32mInventarioAleatorio configuration loaded.\u001b[0m");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Besides leaving nothing to give, an empty list would make random.nextInt(0) throw.
        if (!habilitado || items.isEmpty() || player.hasPlayedBefore()) {
            return;
        }
        for (int i = 0; i < cantidad; i++) {
            // Each draw is independent and may repeat: with bread and torch loaded and a count of
            // 4, the player can get four breads.
            player.getInventory().addItem(new ItemStack(items.get(random.nextInt(items.size()))));
        }
    }
}
