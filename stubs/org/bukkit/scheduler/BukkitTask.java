// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {
}
