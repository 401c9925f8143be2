// Stand-in of Bukkit's API, which no registry here serves: only the members that the plug-in calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);
}
