// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the inventory they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final Player whoClicked;
    private final ItemStack currentItem;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, Player whoClicked, int slot) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.currentItem = view.getTopInventory().getItem(slot);
    }

    public InventoryView getView() { return view; }
    public Player getWhoClicked() { return whoClicked; }
    /** The item in the clicked slot, or null when it is empty. */
    public ItemStack getCurrentItem() { return currentItem; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
