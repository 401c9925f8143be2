// Stand-in of Bukkit's API, which no registry here serves: only the members that the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    String getDisplayName();

    void setDisplayName(String name);

    /** False when there is no lore or it is empty. */
    boolean hasLore();

    /** A copy of the lore, or null when there is none. */
    List<String> getLore();

    /** Stores a copy of the lore. */
    void setLore(List<String> lore);
}
