// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
