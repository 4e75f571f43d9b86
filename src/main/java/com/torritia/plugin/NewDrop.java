/*
 * Adds configured items to the drops of dying entities, with an independent chance per item, and
 * can replace their normal drops. loadConfiguration rebuilds the customDrops map from
 * custom_drops.entities, using loadEntityDrops to keep only the valid entries for each entity.
 * onEntityDeath looks up the dying entity's namespaced type key in that map and rolls each entry.
 */
package com.torritia.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class NewDrop implements Listener {

    private final ThreadsPlugin plugin;
    /**
     * Keys are lowercased entity names from the configuration. An entity whose entries are all
     * invalid gets no key, so its normal drops stay even when replacing is on.
     */
    private final Map<String, List<CustomDropItem>> customDrops;
    private boolean replaceDrops;

    public NewDrop(ThreadsPlugin plugin) {
        this.plugin = plugin;
        this.customDrops = new HashMap<>();
        loadConfiguration();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void loadConfiguration() {
        customDrops.clear();

        // Uses the configuration already in memory. The reload command reloads it before calling
        // this method.
        FileConfiguration config = plugin.getConfig();

        replaceDrops = config.getBoolean("custom_drops.replace_drops", false);

        ConfigurationSection entitiesSection = config.getConfigurationSection("custom_drops.entities");
        if (entitiesSection != null) {
            for (String entityName : entitiesSection.getKeys(false)) {
                // A key that is not itself a section yields a null section and therefore an empty
                // list, which is skipped below.
                List<CustomDropItem> drops = loadEntityDrops(entitiesSection.getConfigurationSection(entityName));
                if (!drops.isEmpty()) {
                    customDrops.put(entityName.toLowerCase(), drops);
                }
            }
        } else {
            plugin.getLogger().warning("No se encontró la sección 'custom_drops.entities' en el config.yml.");
        }

        plugin.getLogger().info(ChatColor.GREEN + "Configuración de drops personalizada cargada correctamente.");
    }

    private List<CustomDropItem> loadEntityDrops(ConfigurationSection entityDropsSection) {
        List<CustomDropItem> drops = new ArrayList<>();
        if (entityDropsSection != null) {
            for (String key : entityDropsSection.getKeys(false)) {
                String itemName = entityDropsSection.getString(key + ".item");
                // A probability at or below 0, above 1, or a missing or unmatched item name drops the
                // entry silently.
                double probability = entityDropsSection.getDouble(key + ".probability", 0.0);

                Material material = itemName == null ? null : Material.matchMaterial(itemName);
                if (material != null && probability > 0 && probability <= 1.0) {
                    drops.add(new CustomDropItem(material, probability));
                }
            }
        }
        return drops;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        Entity entity = event.getEntity();
        String entityKey = getEntityKey(entity);
        // The lookup key is the namespaced type, such as minecraft:zombie, so configuration keys
        // must be written in that form to match.
        List<CustomDropItem> drops = customDrops.get(entityKey.toLowerCase());

        if (drops != null) {
            // Clearing happens only for entities that have custom drops, and it happens before the
            // rolls, so the custom items are kept.
            if (replaceDrops) {
                event.getDrops().clear();
            }

            for (CustomDropItem drop : drops) {
                // Each entry is rolled on its own and adds a single item. With probability 0.25
                // the item appears on about one death in four, and several entries can all drop at
                // once.
                if (Math.random() < drop.getProbability()) {
                    event.getDrops().add(new ItemStack(drop.getMaterial()));
                }
            }
        }
    }

    private String getEntityKey(Entity entity) {
        return entity.getType().getKey().toString();
    }

    private static class CustomDropItem {
        private final Material material;
        private final double probability;

        public CustomDropItem(Material material, double probability) {
            this.material = material;
            this.probability = probability;
        }

        public Material getMaterial() {
            return material;
        }

        public double getProbability() {
            return probability;
        }
    }
}
