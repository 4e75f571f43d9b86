// Bukkit API stand-in, see README.
package org.bukkit.entity;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

    private final double maxHealth;
    private double health;
    private final Set<PotionEffectType> potionEffects = EnumSet.noneOf(PotionEffectType.class);

    public LivingEntity(EntityType type, double maxHealth) {
        super(type);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public double getHealth() {
        return health;
    }

    /**
     * No range check here, while Bukkit throws when health is below zero or above max health.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    /** Only the max-health attribute exists here; its value is this entity's max health. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return () -> maxHealth;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return potionEffects.contains(type);
    }

    public void addPotionEffect(PotionEffectType type) {
        potionEffects.add(type);
    }
}
