// Bukkit API stand-in, see README.
package org.bukkit.block;

public class Block {

    private final byte lightFromSky;

    /**
     * Sky light is fixed, not computed.
     */
    public Block(int lightFromSky) {
        this.lightFromSky = (byte) lightFromSky;
    }

    public byte getLightFromSky() {
        return lightFromSky;
    }
}
