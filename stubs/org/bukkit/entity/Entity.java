// Bukkit API stand-in, see README.
package org.bukkit.entity;

public class Entity {

    private final EntityType type;
    /**
     * Never counts down here, unlike a burning entity in Bukkit.
     */
    private int fireTicks;

    public Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }
}
