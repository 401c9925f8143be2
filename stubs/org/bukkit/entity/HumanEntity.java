// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Bukkit's HumanEntity also extends LivingEntity and InventoryHolder, but this stub extends only
 * CommandSender.
 */
public interface HumanEntity extends CommandSender {
    UUID getUniqueId();

    PlayerInventory getInventory();

    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    GameMode getGameMode();

    boolean hasPermission(String name);
}
