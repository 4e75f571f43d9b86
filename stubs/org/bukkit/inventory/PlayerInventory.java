// Bukkit API stand-in, see README.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {

    private final List<ItemStack> contents = new ArrayList<>();
    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack offHand = new ItemStack(Material.AIR);

    /**
     * Just appends; Bukkit merges stacks, fills free slots and returns what did not fit.
     */
    public void addItem(ItemStack item) {
        contents.add(item);
    }

    public ItemStack[] getContents() {
        return contents.toArray(new ItemStack[0]);
    }

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }
}
