/*
 * A repeating task that sets players on fire when they stand under open sky in an overworld during
 * daytime without fire resistance. run checks the sunburn_enabled switch each time, so a reload
 * takes effect without restarting the task, and shouldBurn applies the conditions.
 */
package com.torritia.plugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerSunburnTask extends BukkitRunnable {

    private final ThreadsPlugin plugin;

    public PlayerSunburnTask(ThreadsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        boolean sunburnEnabled = plugin.getConfig().getBoolean("sunburn_enabled", true);

        if (!sunburnEnabled) {
            return;
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (shouldBurn(player)) {
                // Forty ticks of fire matches the 40-tick period the plugin schedules, so the
                // burning is refreshed for as long as the conditions hold.
                player.setFireTicks(40);
            }
        }
    }

    private boolean shouldBurn(Player player) {
        Location loc = player.getLocation();

        World world = loc.getWorld();
        if (world == null || world.getEnvironment() != World.Environment.NORMAL) {
            return false;
        }

        long time = world.getTime();
        if (time < 0 || time > 12000) {
            return false;
        }

        if (loc.getBlock().getLightFromSky() < 15) {
            return false;
        }

        if (player.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE)) {
            return false;
        }

        return true;
    }
}
