// Bukkit API stand-in, see README.
package org.bukkit.entity;

public class Projectile extends Entity {

    private final LivingEntity shooter;

    public Projectile(EntityType type, LivingEntity shooter) {
        super(type);
        this.shooter = shooter;
    }

    /**
     * Bukkit returns a ProjectileSource here.
     */
    public LivingEntity getShooter() {
        return shooter;
    }
}
