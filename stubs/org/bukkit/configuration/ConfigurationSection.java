// Stand-in of Bukkit's API, which no registry here serves: only the members that the plug-in calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Paths are dot-separated. */
public interface ConfigurationSection {
    /** The keys in file order; with deep, those of the sections below too. */
    Set<String> getKeys(boolean deep);

    boolean isSet(String path);

    /** Null when absent. */
    String getString(String path);

    /** 0 when absent or no number. */
    int getInt(String path);

    boolean getBoolean(String path);

    /** A new, changeable list; empty when absent. */
    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);

    /** A null value removes the path. */
    void set(String path, Object value);
}
