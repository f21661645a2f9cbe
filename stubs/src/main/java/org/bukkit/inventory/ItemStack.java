// Stand-in for a Bukkit item stack: a type and its meta (display name and lore).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        this.meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public Material getType() { return type; }

    /** The stack's own meta, not a copy; setItemMeta stores the one it is given. */
    public ItemMeta getItemMeta() { return meta; }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    @Override
    public String toString() { return type + (amount == 1 ? "" : " x" + amount) + " " + meta; }
}
