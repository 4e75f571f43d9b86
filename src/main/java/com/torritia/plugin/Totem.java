package com.torritia.plugin;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Creates the divine totem, a totem of undying whose lore keeps its uses left, and spends one use
 * each time it saves its holder from a lethal hit.
 */
public class Totem implements Listener {

    private static final String NOMBRE_TOTEM = "§6Divine Totem";
    private static final String PREFIJO_USOS = "§7Uses: ";
    /**
     * Uses live only as text in the first lore line, and they are parsed back from it on each
     * save.
     */
    private static final int USOS_TOTEM = 36;

    private final ThreadsPlugin plugin;

    public Totem(ThreadsPlugin plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public ItemStack crearTotemDivino() {
        ItemStack totem = new ItemStack(Material.TOTEM_OF_UNDYING);
        ItemMeta meta = totem.getItemMeta();
        meta.setDisplayName(NOMBRE_TOTEM);
        meta.setLore(Collections.singletonList(PREFIJO_USOS + USOS_TOTEM));
        totem.setItemMeta(meta);
        return totem;
    }

    // HIGHEST so the damage is seen after DanoHpExtra has scaled it.
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDamage(EntityDamageEvent event) {
        // A hit that an earlier listener cancelled spends no use.
        if (event.isCancelled() || !(event.getEntity() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getEntity();
        // Only a hit whose final damage, after reductions, reaches the player's current health
        // goes on. For example, 5 damage against 20 health returns here.
        if (event.getFinalDamage() < player.getHealth()) {
            return;
        }

        // La mano principal va primero; si no tiene un tótem divino, se mira la otra mano.
        PlayerInventory inventory = player.getInventory();
        // When both hands hold a divine totem, the main hand's totem is spent.
        boolean manoPrincipal = esTotemDivino(inventory.getItemInMainHand());
        ItemStack totem = manoPrincipal ? inventory.getItemInMainHand() : inventory.getItemInOffHand();
        if (!esTotemDivino(totem)) {
            return;
        }

        // Cancelling drops the whole hit, so health stays as it was before it.
        event.setCancelled(true);
        ItemMeta meta = totem.getItemMeta();
        // The first lore line must be the prefix followed by a whole number. Example: "§7Uses: 36"
        // becomes 35.
        int usos = Integer.parseInt(meta.getLore().get(0).substring(PREFIJO_USOS.length())) - 1;
        // With 1 use left the save still happens, the totem is removed, and the message reports 0.
        if (usos > 0) {
            meta.setLore(Collections.singletonList(PREFIJO_USOS + usos));
            totem.setItemMeta(meta);
        } else if (manoPrincipal) {
            inventory.setItemInMainHand(new ItemStack(Material.AIR));
        } else {
            inventory.setItemInOffHand(new ItemStack(Material.AIR));
        }
        player.sendMessage("§a¡The divine totem saved you! §7Uses left: " + usos);
    }

    private boolean esTotemDivino(ItemStack item) {
        // Type and exact display name, colour code included, must both match.
        return item.getType() == Material.TOTEM_OF_UNDYING && NOMBRE_TOTEM.equals(item.getItemMeta().getDisplayName());
    }
}
