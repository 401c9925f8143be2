// Stand-in of Bukkit's API, which no registry here serves: only the members that the plug-in calls.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
