/*
 * Cancels attacks, right-click uses, and eating or drinking done with items listed under
 * BlockedItems, and tells the player why. loadConfiguration rereads the configuration file and
 * caches the switch, the list and the three messages in fields. The three event handlers read only
 * those fields, all return at once while BlockItem is false, and share isBlockedItem for the
 * match.
 */
package com.torritia.plugin;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

public class BlockItem implements Listener {

    private final ThreadsPlugin plugin;
    /**
     * Defaults to false, so nothing is blocked unless the configuration turns it on.
     */
    private boolean blockItemsEnabled;
    private List<String> blockedItems;
    private String weaponBlockedMessage;
    private String itemBlockedMessage;
    private String consumeBlockedMessage;

    public BlockItem(ThreadsPlugin plugin) {
        this.plugin = plugin;
        this.loadConfiguration();
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void loadConfiguration() {
        // Rereads the configuration file from disk, so calling this method alone picks up edits.
        // The reload command also reloads the configuration before calling it.
        this.plugin.reloadConfig();
        this.blockItemsEnabled = this.plugin.getConfig().getBoolean("BlockItem", false);
        this.blockedItems = this.plugin.getConfig().getStringList("BlockedItems");
        this.weaponBlockedMessage = this.plugin.getConfig().getString("Messages.WeaponBlocked", "§cCan't use this weapon, it is blocked.");
        this.itemBlockedMessage = this.plugin.getConfig().getString("Messages.ItemBlocked", "§cYou can't use this item, it is blocked.");
        this.consumeBlockedMessage = this.plugin.getConfig().getString("Messages.ConsumeBlocked", "§cYou can't consume this item, it is blocked.");
        this.plugin.getLogger().info("\u001b[32mBlockItem configuration loaded.\u001b[0m");
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!this.blockItemsEnabled) {
            return;
        }
        // Only a player striking directly counts here. For a projectile the damager is the
        // projectile itself, so this check does not match it.
        if (event.getDamager() instanceof Player) {
            Player player = (Player)event.getDamager();
            ItemStack item = player.getInventory().getItemInMainHand();
            if (this.isBlockedItem(item)) {
                event.setCancelled(true);
                player.sendMessage(this.weaponBlockedMessage);
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!this.blockItemsEnabled) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        // Left clicks pass through. Only right-clicking in the air or on a block with a blocked
        // item in the main hand is cancelled.
        if (this.isBlockedItem(item) && (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            event.setCancelled(true);
            player.sendMessage(this.itemBlockedMessage);
        }
    }

    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        if (!this.blockItemsEnabled) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        if (this.isBlockedItem(item)) {
            event.setCancelled(true);
            player.sendMessage(this.consumeBlockedMessage);
        }
    }

    private boolean isBlockedItem(ItemStack item) {
        // Compares the namespaced key, such as minecraft:diamond_sword, ignoring case. A list
        // entry written as diamond_sword, without the namespace, never matches.
        String itemNamespace = item.getType().getKey().toString().toLowerCase();
        return this.blockedItems.stream().anyMatch(blocked -> blocked.equalsIgnoreCase(itemNamespace));
    }
}
