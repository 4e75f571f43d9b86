// Bukkit API stand-in, see README.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** Scheduled on the plug-in's server, which runs it as its ticks come due. */
public abstract class BukkitRunnable implements Runnable, BukkitTask {

    private volatile boolean cancelled;

    public BukkitTask runTask(JavaPlugin plugin) {
        return runTaskTimer(plugin, 0, 0);
    }

    /** A period of 0 runs the task once. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
        return this;
    }

    public BukkitTask runTaskAsynchronously(JavaPlugin plugin) {
        plugin.getServer().runAsync(this);
        return this;
    }

    @Override
    public void cancel() {
        // Only sets a flag; Bukkit also unschedules the task.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
