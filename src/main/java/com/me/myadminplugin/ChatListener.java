/*
 * Turns a player's next chat message into input for a pending admin action chosen through
 * setChatMode. While a mode is set, the chat event is cancelled and the message is read as a
 * player name, a warn reason or broadcast text, depending on the mode. The mode is then cleared,
 * or for warn moved on to a second step. Actions that touch players are queued with the scheduler,
 * and after each handled message the main menu is reopened on the main thread.
 */
package com.me.myadminplugin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    /**
     * Holds one pending mode per player; setting a new mode replaces the old one. Chat threads and
     * the main thread both use it, so it is a concurrent map. The actions themselves are handed to
     * the main thread through the scheduler.
     */
    private static final Map<UUID, String> chatMode = new ConcurrentHashMap<>();

    /**
     * A null mode clears the pending one; any other string is stored as is, and onPlayerChat acts
     * only on op_add, warn, warn_reason:..., kick, tp and broadcast, clearing any other mode
     * without a reply.
     */
    public static void setChatMode(Player player, String mode) {
        if (mode == null) {
            chatMode.remove(player.getUniqueId());
            player.sendMessage(ChatColor.GRAY + "حالت چت غیرفعال شد.");
        } else {
            chatMode.put(player.getUniqueId(), mode);
            player.sendMessage(ChatColor.GREEN + "حالت چت فعال شد. اسم بازیکن رو بنویسید.");
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        
        // Players with no pending mode chat normally, and the event is left untouched.
        if (!chatMode.containsKey(uuid)) return;
        
        String mode = chatMode.get(uuid);
        String message = event.getMessage();
        
        // حذف پیام از چت عمومی
        event.setCancelled(true);
        
        if (mode.equals("op_add")) {
            // Bukkit.getPlayer looks among online players by name, so an offline or mistyped name
            // falls through to the not-found branch.
            Player target = Bukkit.getPlayer(message);
            if (target != null) {
                Bukkit.getScheduler().runTask(MyAdminPanel.getInstance(), () -> target.setOp(true));
                // The confirmation is sent right away, before the scheduled task grants op on the
                // main thread.
                player.sendMessage(ChatColor.GREEN + target.getName() + " اوپی شد!");
            } else {
                player.sendMessage(ChatColor.RED + "بازیکن پیدا نشد!");
            }
            chatMode.remove(uuid);
        }
        else if (mode.equals("warn")) {
            Player target = Bukkit.getPlayer(message);
            if (target != null) {
                player.sendMessage(ChatColor.YELLOW + "دلیل وارن رو توی چت بنویس:");
                // Two-step flow: the chosen target's name is packed into the mode, and the
                // player's next message becomes the reason.
                chatMode.put(uuid, "warn_reason:" + target.getName());
            } else {
                player.sendMessage(ChatColor.RED + "بازیکن پیدا نشد!");
                chatMode.remove(uuid);
            }
        }
        else if (mode.startsWith("warn_reason:")) {
            // The prefix warn_reason: has 12 characters, so warn_reason:Alex yields Alex; the
            // target is looked up again in case they have left since the first step.
            String targetName = mode.substring(12);
            Player target = Bukkit.getPlayer(targetName);
            if (target != null) {
                Bukkit.getScheduler().runTask(MyAdminPanel.getInstance(), () -> WarnManager.getInstance().addWarn(target, player, message));
                player.sendMessage(ChatColor.GREEN + "به " + targetName + " وارن داده شد!");
            } else {
                player.sendMessage(ChatColor.RED + "بازیکن پیدا نشد!");
            }
            chatMode.remove(uuid);
        }
        else if (mode.equals("kick")) {
            Player target = Bukkit.getPlayer(message);
            if (target != null) {
                Bukkit.getScheduler().runTask(MyAdminPanel.getInstance(), () -> target.kickPlayer(ChatColor.RED + "شما توسط ادمین کیک شدید!"));
                player.sendMessage(ChatColor.GREEN + target.getName() + " کیک شد!");
            } else {
                player.sendMessage(ChatColor.RED + "بازیکن پیدا نشد!");
            }
            chatMode.remove(uuid);
        }
        else if (mode.equals("tp")) {
            Player target = Bukkit.getPlayer(message);
            if (target != null) {
                Bukkit.getScheduler().runTask(MyAdminPanel.getInstance(), () -> player.teleport(target.getLocation()));
                player.sendMessage(ChatColor.GREEN + "به " + target.getName() + " تی‌پی زدی!");
            } else {
                player.sendMessage(ChatColor.RED + "بازیکن پیدا نشد!");
            }
            chatMode.remove(uuid);
        }
        else if (mode.equals("broadcast")) {
            // Sends the text to everyone with a gray Server: prefix; this is the only action not
            // queued through the scheduler.
            Bukkit.broadcastMessage(ChatColor.GRAY + "Server: " + message);
            player.sendMessage(ChatColor.GREEN + "پیام همگانی ارسال شد!");
            chatMode.remove(uuid);
        }
        else {
            // Unknown modes are cleared so the player's later messages reach public chat again.
            chatMode.remove(uuid);
        }
        
        // باز کردن دوباره منو روی ترد اصلی سرور
        Bukkit.getScheduler().runTask(MyAdminPanel.getInstance(), () -> {
            if (player.isOnline()) {
                AdminMenu.openMainMenu(player);
            }
        });
    }
}
