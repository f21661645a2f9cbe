// Stand-in for a connected player: what it is sent is printed as "[NAME] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ConsoleServer;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
    private final ConsoleServer server;
    private final String name;
    private final UUID uuid;
    private Location location;
    private InventoryView view;

    public Player(ConsoleServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
        // As on an offline-mode server, the UUID comes from the name alone, so it stays across restarts.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }

    @Override
    public void sendMessage(String message) { server.out.println("[" + name + "] " + message); }

    public boolean isOp() { return server.ops.contains(name.toLowerCase()); }

    public void setOp(boolean op) {
        if (op) server.ops.add(name.toLowerCase());
        else server.ops.remove(name.toLowerCase());
    }

    /** An op has every permission; anyone else has none. */
    @Override
    public boolean hasPermission(String permission) { return isOp(); }

    public boolean isOnline() { return server.players.get(name.toLowerCase()) == this; }

    public void kickPlayer(String message) {
        server.players.remove(name.toLowerCase(), this);
        server.out.println("[" + name + "] kicked: " + message);
    }

    public double getHealth() { return 20; }
    public int getFoodLevel() { return 20; }
    public boolean isFlying() { return false; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location; }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    /** Shows the inventory: its title, then a line for each filled slot. */
    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        server.out.println("[" + name + "] opens " + view.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) server.out.println("  " + slot + " " + item);
        }
        return view;
    }

    public void closeInventory() { view = null; }

    /** The inventory this player has open, or null. */
    public InventoryView getOpenInventory() { return view; }
}
