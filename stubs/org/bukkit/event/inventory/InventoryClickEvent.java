// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final Inventory top, clicked;
    private final InventoryType.SlotType slotType;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory top, Inventory clicked, InventoryType.SlotType slotType, int slot) {
        this.whoClicked = whoClicked;
        this.top = top;
        this.clicked = clicked;
        this.slotType = slotType;
        this.slot = slot;
    }

    public ItemStack getCurrentItem() {
        // A click outside any inventory, with a null clicked inventory, throws here; Bukkit
        // returns null for SlotType.OUTSIDE.
        return clicked.getItem(slot);
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    /** The top inventory of the view in which the click happened. */
    public Inventory getInventory() {
        return top;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
