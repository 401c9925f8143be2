/*
 * Builds the paged chest menus of the hat shop or the player's own hats, each page a 54-slot
 * window. buildInventory must run first: it throws away the old pages and creates enough new ones
 * for the entry count. Each addItem call then fills the next free entry slot, in page order, and
 * keeps its click action and data beside it. Every page puts its window into the shared static
 * inventoryMap, so a click on any window can be traced back to its page, the page's owner and the
 * stored action for that slot. Pages reach each other by their index in the owner's list.
 */
package dramerio.mchats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A menu of one or more page windows: slots 0-8 hold the controls, the last row the page
 * navigation, and the rows between the entries.
 */
public class BasicGUI {
    /**
     * Six rows of nine make 54 slots. Taking out the top control row and the bottom navigation row
     * leaves 36 entry slots, numbered 9 to 44.
     */
    private static final int SIZE = 9 * 6, ENTRIES = SIZE - 9 * 2;

    /**
     * Every page window in use, mapped to its page, so the click listener finds the page that was
     * clicked.
     */
    static Map<Inventory, InterfaceInventory> inventoryMap = new HashMap<>();

    /**
     * True for the shop, false for the player's own hats.
     */
    boolean shop;
    boolean outdated = true;
    List<InterfaceInventory> inventories = new ArrayList<>();

    public BasicGUI(boolean shop) {
        this.shop = shop;
    }

    /**
     * Drops the old pages and makes as many as the entries need; none for 0 entries.
     */
    void buildInventory(int entries) {
        // The old windows leave the shared map first, so a click on one of them no longer resolves
        // to a page of this menu.
        for (InterfaceInventory page : inventories)
            inventoryMap.remove(page.inventory);
        inventories.clear();

        // This rounds up. 36 entries give 1 page, and 37 or 40 give 2, where the first page gets
        // the next-page sign.
        int pages = (entries + ENTRIES - 1) / ENTRIES;
        for (int i = 0; i < pages; i++)
            inventories.add(new InterfaceInventory(i, i < pages - 1));
    }

    /**
     * Puts the icon into the next free entry slot, and its click event and data at the same index
     * of that page's itemData.
     */
    void addItem(ItemStack icon, Object data, EventGUI event) {
        // The target slot is 9 plus the number of entries already on the page, so the 37th item
        // lands in slot 9 of the second page. When every page is full, or none was built, the item
        // is silently dropped.
        for (InterfaceInventory page : inventories)
            if (page.itemData.size() < ENTRIES) {
                page.inventory.setItem(9 + page.itemData.size(), icon);
                page.itemData.add(new Pair<>(event, data));
                return;
            }
    }

    class InterfaceInventory {
        BasicGUI owner = BasicGUI.this;
        Inventory inventory;
        List<Pair<EventGUI, Object>> itemData = new ArrayList<>();
        int index;

        InterfaceInventory(int index, boolean hasNext) {
            this.index = index;

            inventory = Bukkit.createInventory(null, SIZE, ChatColor.DARK_AQUA.toString() + ChatColor.BOLD + (shop ? "HAT SHOP" : "YOUR HATS"));
            inventory.setItem(0, MinecraftHatsMain.getItem(Material.BARRIER, ChatColor.RED.toString() + ChatColor.BOLD + "REMOVE HAT"));
            inventory.setItem(8, MinecraftHatsMain.getItem(Material.LEATHER_HELMET, ChatColor.GREEN.toString() + ChatColor.BOLD + (shop ? "YOUR HATS" : "HAT SHOP")));
            if (index > 0)
                inventory.setItem(SIZE - 9, MinecraftHatsMain.getItem(Material.SIGN, ChatColor.BOLD + "PREVIOUS PAGE"));
            if (hasNext)
                inventory.setItem(SIZE - 1, MinecraftHatsMain.getItem(Material.SIGN, ChatColor.BOLD + "NEXT PAGE"));

            inventoryMap.put(inventory, this);
        }

        /**
         * These two work only where the page shows the matching sign. Asking page 0 for its
         * previous page, or the last page for its next, makes List.get throw.
         */
        InterfaceInventory getPreviousInterface() {
            return inventories.get(index - 1);
        }

        InterfaceInventory getNextInterface() {
            return inventories.get(index + 1);
        }
    }

    abstract static class EventGUI {
        abstract void onClick(Player player, Object data);
    }
}
