// Bukkit API stand-in, see README.
package org.bukkit.entity;

public enum EntityType {
    ARROW, PLAYER, SKELETON, ZOMBIE;

    public String getKey() {
        return "minecraft:" + name().toLowerCase();
    }
}
