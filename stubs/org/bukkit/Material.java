// Bukkit API stand-in, see README.
package org.bukkit;

public enum Material {
    AIR, BREAD, DIAMOND, IRON_INGOT, STONE_SWORD, TNT, TORCH, TOTEM_OF_UNDYING;

    /**
     * Returns a String, whereas Bukkit returns a NamespacedKey.
     */
    public String getKey() {
        return "minecraft:" + name().toLowerCase();
    }

    /** Takes "diamond", "DIAMOND" and "minecraft:diamond"; null when nothing matches. */
    public static Material matchMaterial(String name) {
        String key = name.toLowerCase();
        for (Material material : values()) {
            if (material.getKey().equals(key) || material.name().equalsIgnoreCase(key)) {
                return material;
            }
        }
        return null;
    }
}
