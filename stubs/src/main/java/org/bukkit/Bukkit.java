// Stand-in for Bukkit's static entry point: each call goes to the ConsoleServer that runs now.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static ConsoleServer server;

    private Bukkit() {}

    public static PluginManager getPluginManager() { return server.pluginManager; }
    public static BukkitScheduler getScheduler() { return server.scheduler; }
    public static CommandSender getConsoleSender() { return server.console; }
    public static Collection<Player> getOnlinePlayers() { return List.copyOf(server.players.values()); }

    /** The online player of that name, in any case, or null. */
    public static Player getPlayer(String name) { return server.players.get(name.toLowerCase()); }

    public static Inventory createInventory(Object owner, int size, String title) { return new Inventory(size, title); }

    public static void broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) player.sendMessage(message);
        server.console.sendMessage(message);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatch(sender, commandLine);
    }
}
