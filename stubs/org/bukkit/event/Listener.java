// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.event;

public interface Listener {
}
