// Stand-in of Bukkit's API: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Unlike Bukkit's, this ItemStack keeps the default equals and hashCode, so stacks compare by
 * identity.
 */
public class ItemStack {
    private final Material type;
    private final int amount;
    private final short damage;
    private Meta meta = new Meta();

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.damage);
        setItemMeta(stack.meta);
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return damage;
    }

    /** A copy: a change shows on the item only after setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // A null argument throws here, while Bukkit clears the meta.
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    private static class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.setLore(lore);
            return copy;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String name) {
            displayName = name;
        }

        public boolean hasLore() {
            return lore != null && !lore.isEmpty();
        }

        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }
    }
}
