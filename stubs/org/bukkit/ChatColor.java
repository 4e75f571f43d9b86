// Bukkit API stand-in, see README.
package org.bukkit;

public enum ChatColor {
    /**
     * Only two colours, unlike Bukkit's full set.
     */
    GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
