// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.event;

public abstract class Event {
}
