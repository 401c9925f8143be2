// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, BARRIER, DIRT, GLASS, LEATHER_HELMET, PUMPKIN, SIGN, SKULL_ITEM, STAINED_GLASS, WOOL
}
