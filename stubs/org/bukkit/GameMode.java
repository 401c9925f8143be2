// Stand-in of Bukkit's API, which no registry here serves: only the members that the plug-in calls.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
