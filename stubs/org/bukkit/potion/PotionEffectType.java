// Bukkit API stand-in, see README.
package org.bukkit.potion;

public enum PotionEffectType { FIRE_RESISTANCE }
