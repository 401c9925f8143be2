// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.plugin;

public interface Plugin {
}
