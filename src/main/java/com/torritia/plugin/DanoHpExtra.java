package com.torritia.plugin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Scales damage dealt by configured entity types and changes the attacker's own health on each
 * hit.
 */
public class DanoHpExtra implements Listener {

    private final JavaPlugin plugin;
    /**
     * Keys are namespaced ids such as "minecraft:zombie", matched against
     * getType().getKey().toString(). A later entry with the same id replaces an earlier one.
     */
    private final Map<String, Double> damageModifiers; // Modificadores de daño por tipo de entidad
    private final Map<String, Double> healthModifiers; // Modificadores de salud por tipo de entidad

    public DanoHpExtra(JavaPlugin plugin) {
        this.plugin = plugin;
        this.damageModifiers = new HashMap<>();
        this.healthModifiers = new HashMap<>();
        // The modifiers are loaded before the listener is registered, so the first damage event
        // already sees them.
        this.cargarConfiguracion();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // Método para cargar o recargar la configuración desde el archivo config.yml
    private void cargarConfiguracion() {
        // Cargar el archivo config.yml
        File configFile = new File(plugin.getDataFolder(), "config.yml");
        // Copies the bundled default only when no file exists, so user edits are never
        // overwritten.
        if (!configFile.exists()) {
            plugin.saveResource("config.yml", false);
        }

        // Reads the file directly, apart from the plugin's cached getConfig().
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

        // Obtener la sección "modifiers" del config.yml
        ConfigurationSection modifiersSection = config.getConfigurationSection("modifiers");

        // Without a "modifiers" section both maps stay empty and no damage event is changed.
        if (modifiersSection != null) {
            // Recorre todos los mobs dentro de la sección "modifiers"
            for (String key : modifiersSection.getKeys(false)) {
                // Obtener el id, dmgmodifier y hpmodifier desde el config
                String id = modifiersSection.getString(key + ".id");
                // A missing value means 1.0, which leaves damage or health unchanged.
                double dmgModifier = modifiersSection.getDouble(key + ".dmgmodifier", 1.0);  // Valor por defecto 1.0
                double hpModifier = modifiersSection.getDouble(key + ".hpmodifier", 1.0);  // Valor por defecto 1.0

                // Verificar si se encontró el ID correcto
                if (id != null) {
                    // Guardar el multiplicador de daño y salud en el mapa
                    damageModifiers.put(id, dmgModifier);
                    // Every entry with an id goes into both maps. An entry that gives only
                    // dmgmodifier still runs the health step with 1.0, which leaves health as it
                    // is unless it is above the maximum.
                    healthModifiers.put(id, hpModifier); // Guardamos la salud también
                } else {
                    Bukkit.getLogger().warning(ChatColor.RED + "No se encontró un ID válido en " + key);
                }
            }
        } else {
            Bukkit.getLogger().warning(ChatColor.RED + "No se encontró la sección 'modifiers' en config.yml.");
        }
    }

    // Método para recargar la configuración (puede llamarse al ejecutar el comando)
    public void recargarConfiguracion() {
        // Cleared first so ids removed from the file stop applying after a reload.
        this.damageModifiers.clear();
        this.healthModifiers.clear();
        this.cargarConfiguracion();
        Bukkit.getLogger().info(ChatColor.GREEN + "¡La configuración de modificadores se ha recargado correctamente!");
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();

        // Comprobación segura para evitar NullPointerException
        if (damager == null) {
            return;
        }

        // This stays null when a projectile's shooter is not a LivingEntity, and then neither
        // damage nor health changes.
        String namespacedId = null;

        // Verificar si el daño proviene de un proyectil (como una flecha) disparado por un mob
        // Projectiles are handled before direct attackers so a skeleton's arrow uses the
        // skeleton's id.
        if (damager instanceof Projectile) {
            Projectile projectile = (Projectile) damager;

            // Si el proyectil fue disparado por un mob, obtenemos el namespaced ID del mob
            if (projectile.getShooter() instanceof LivingEntity) {
                LivingEntity shooter = (LivingEntity) projectile.getShooter();
                // Shooters include players, so a player id in the config also scales arrow damage.
                namespacedId = shooter.getType().getKey().toString(); // El mob que disparó el proyectil
            }
        } else {
            // Si no es un proyectil, usamos el namespaced ID del atacante directamente
            namespacedId = damager.getType().getKey().toString();
        }

        // Comprobación y modificación del daño
        if (namespacedId != null && this.damageModifiers.containsKey(namespacedId)) {
            // Example: a multiplier of 2.0 turns 4 damage into 8. A multiplier below 1 lowers the
            // damage.
            double multiplier = this.damageModifiers.get(namespacedId);

            // Damage is only scaled when the target is living.
            if (event.getEntity() instanceof LivingEntity) {
                double originalDamage = event.getDamage();  // Obtener el daño original
                double modifiedDamage = originalDamage * multiplier;  // Aplicar el modificador
                event.setDamage(modifiedDamage);  // Modificar el daño
            }
        }

        // Comprobación y modificación de la salud (solo si el atacante es un LivingEntity)
        if (namespacedId != null && this.healthModifiers.containsKey(namespacedId) && damager instanceof LivingEntity) {
            double hpMultiplier = this.healthModifiers.get(namespacedId);
            LivingEntity livingDamager = (LivingEntity) damager;

            // Obtener la vida original del mob
            double originalHealth = livingDamager.getHealth();

            // Obtener el valor máximo de salud del mob solo cuando sea necesario
            double maxHealth = livingDamager.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();

            // Calcular la vida modificada y asegurarnos de que no supere el valor máximo
            double modifiedHealth = Math.min(originalHealth * hpMultiplier, maxHealth);

            // Aplicar el nuevo valor de salud
            livingDamager.setHealth(modifiedHealth);  // Modificar la salud
        }
    }
}
