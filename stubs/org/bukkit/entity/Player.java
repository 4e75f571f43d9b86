// Bukkit API stand-in, see README.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** Every message a player receives is recorded for tests and printed with the player's name. */
public class Player extends LivingEntity implements CommandSender {

    public class Spigot {
        public void sendMessage(BaseComponent component) {
            components.add(component);
            Player.this.sendMessage(component.toLegacyText());
        }
    }

    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final List<BaseComponent> components = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Spigot spigot = new Spigot();
    // A new player stands in the open, in the overworld at dawn.
    private Location location = new Location(new World(World.Environment.NORMAL, 0), new Block(15));
    private boolean op;

    public Player(String name) {
        super(EntityType.PLAYER, 20);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<BaseComponent> getComponents() {
        return components;
    }

    public Spigot spigot() {
        return spigot;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Only moves the player; Bukkit fires a teleport event and returns success.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Any permission follows the op flag in this stub, unlike Bukkit, where each permission has
     * its own default and attached grants.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean hasPlayedBefore() {
        return Bukkit.getServer().hasPlayedBefore(this);
    }
}
