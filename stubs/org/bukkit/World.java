// Bukkit API stand-in, see README.
package org.bukkit;

public class World {

    public enum Environment { NORMAL, NETHER }

    private final Environment environment;
    private final long time;

    /**
     * Time is fixed here; in Bukkit it advances.
     */
    public World(Environment environment, long time) {
        this.environment = environment;
        this.time = time;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getTime() {
        return time;
    }
}
