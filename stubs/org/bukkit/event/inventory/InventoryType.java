// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Unlike Bukkit, this stub defines no inventory types, and SlotType has only two values.
     */
    ;

    public enum SlotType {
        ARMOR, CONTAINER
    }
}
