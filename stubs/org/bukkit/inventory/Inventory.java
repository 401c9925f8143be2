// Stand-in of Bukkit's API, which no registry here serves: only the members that the plug-in calls.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** The first empty slot, or -1 when the inventory is full. */
    int firstEmpty();
}
