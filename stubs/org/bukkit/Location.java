// Bukkit API stand-in, see README.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

    private final World world;
    private final Block block;

    /**
     * Built from a block, not from coordinates as in Bukkit.
     */
    public Location(World world, Block block) {
        this.world = world;
        this.block = block;
    }

    public World getWorld() {
        return world;
    }

    public Block getBlock() {
        return block;
    }
}
