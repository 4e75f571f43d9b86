// Bukkit API stand-in, see README.
package org.bukkit.event;

/** Handlers run from the first constant to the last. */
public enum EventPriority { NORMAL, HIGHEST }
