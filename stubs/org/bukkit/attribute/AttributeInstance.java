// Bukkit API stand-in, see README.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getValue();
}
