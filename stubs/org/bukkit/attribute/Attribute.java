// Bukkit API stand-in, see README.
package org.bukkit.attribute;

public enum Attribute { GENERIC_MAX_HEALTH }
