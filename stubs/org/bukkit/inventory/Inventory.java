// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    int firstEmpty();
}
