/*
 * Handles clicks in the plugin's chest menus, which it recognises only by their colored titles,
 * and turns each click into a menu switch, a chat-input prompt or a command. Every click inside a
 * recognised menu is cancelled first so items can't be moved, then the clicked item's display
 * name, or its player-head type, picks the action within the branch for that title. Chat-input
 * actions close the inventory and set a mode through ChatListener.setChatMode, which this code
 * clears with null when going back or closing. Title and button texts must match exactly, color
 * prefix included, the text AdminMenu uses when building the menus.
 */
package com.me.myadminplugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuListener implements Listener {

    /**
     * Registered through registerEvents in MyAdminPanel.onEnable, so it runs for every inventory
     * click on the server; each click outside these menus must return before the cancel so normal
     * inventories keep working.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players can be messaged and sent menus, so clicks from any other entity are
        // ignored.
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        // Menus are told apart by view title alone, so any other inventory opened with one of
        // these exact colored titles is handled here too.
        String title = event.getView().getTitle();

        // Check if it's one of our menus
        if (!title.equals(ChatColor.DARK_RED + "منوی مدیریت") &&
            !title.equals(ChatColor.GOLD + "مدیریت اوپی ها") &&
            !title.equals(ChatColor.BLUE + "بازیکن‌های آنلاین") &&
            !title.equals(ChatColor.RED + "کیک کردن بازیکن") &&
            !title.equals(ChatColor.LIGHT_PURPLE + "تی‌پی به بازیکن") &&
            !title.equals(ChatColor.GOLD + "لیست وارن‌ها") &&
            !title.startsWith(ChatColor.YELLOW + "جزئیات وارن‌های ") &&
            !title.equals(ChatColor.RED + "لیست بن‌ها")) {
            // Leaves clicks in unrelated inventories untouched and uncancelled.
            return;
        }

        // Cancelling before the empty-slot check means even clicks on empty slots in a menu can't
        // place or take items.
        event.setCancelled(true);
        // Empty slots and air carry no display name to match, so nothing further runs for them.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

        ItemStack clicked = event.getCurrentItem();
        // Buttons are identified by this string with its color code; for example the op-menu text
        // in gold opens the op menu, while the same text in another color matches no branch.
        String displayName = clicked.getItemMeta().getDisplayName();

        // ===== MAIN MENU =====
        if (title.equals(ChatColor.DARK_RED + "منوی مدیریت")) {
            if (displayName.equals(ChatColor.GOLD + "مدیریت اوپی ها")) {
                AdminMenu.openOpMenu(player);
            } else if (displayName.equals(ChatColor.YELLOW + "اخطار دادن به بازیکن")) {
                // Closing first frees the player to type in chat; the mode set next tells
                // ChatListener how to treat what they type, here "warn".
                player.closeInventory();
                player.sendMessage(ChatColor.YELLOW + "اسم بازیکن رو توی چت بگو تا بهش اخطار بدی!");
                ChatListener.setChatMode(player, "warn");
            } else if (displayName.equals(ChatColor.GOLD + "لیست وارن‌ها")) {
                AdminMenu.openWarnListMenu(player);
            } else if (displayName.equals(ChatColor.RED + "کیک کردن بازیکن")) {
                AdminMenu.openKickMenu(player);
            } else if (displayName.equals(ChatColor.BLUE + "لیست بازیکن‌های آنلاین")) {
                AdminMenu.openPlayerList(player);
            } else if (displayName.equals(ChatColor.DARK_PURPLE + "ارسال پیام همگانی")) {
                player.closeInventory();
                player.sendMessage(ChatColor.YELLOW + "پیام خود را توی چت بنویسید:");
                ChatListener.setChatMode(player, "broadcast");
            } else if (displayName.equals(ChatColor.RED + "لیست بن‌ها")) {
                AdminMenu.openBanListMenu(player);
            } else if (displayName.equals(ChatColor.LIGHT_PURPLE + "تی‌پی به بازیکن")) {
                AdminMenu.openTpMenu(player);
            } else if (displayName.equals(ChatColor.DARK_RED + "پاک کردن همه چیز!")) {
                player.closeInventory();
                player.sendMessage(ChatColor.RED + "این قابلیت هنوز اضافه نشده!");
            } else if (displayName.equals(ChatColor.RED + "بستن منو")) {
                player.closeInventory();
                // Passing null clears any chat mode left by an earlier prompt when the menu is
                // closed.
                ChatListener.setChatMode(player, null);
            }
        }

        // ===== OP MENU =====
        else if (title.equals(ChatColor.GOLD + "مدیریت اوپی ها")) {
            if (displayName.equals(ChatColor.RED + "بازگشت به منوی اصلی")) {
                ChatListener.setChatMode(player, null);
                AdminMenu.openMainMenu(player);
            } else if (displayName.equals(ChatColor.GREEN + "اضافه کردن اوپی جدید")) {
                player.closeInventory();
                player.sendMessage(ChatColor.YELLOW + "اسم بازیکن رو توی چت بگو تا اوپیش کنم!");
                ChatListener.setChatMode(player, "op_add");
            } else if (clicked.getType() == Material.PLAYER_HEAD) {
                String targetName = ChatColor.stripColor(displayName);
                // Bukkit.getPlayer finds only online players, so an op who has logged off falls
                // into the else branch and keeps op status.
                Player target = Bukkit.getPlayer(targetName);
                if (target != null) {
                    target.setOp(false);
                    player.sendMessage(ChatColor.GREEN + targetName + " دی اوپی شد!");
                    ChatListener.setChatMode(player, null);
                    // Reopening redraws the op menu after the change; the else branch does the
                    // same.
                    AdminMenu.openOpMenu(player);
                } else {
                    player.sendMessage(ChatColor.RED + "این بازیکن دیگر آنلاین نیست!");
                    ChatListener.setChatMode(player, null);
                    AdminMenu.openOpMenu(player);
                }
            }
        }

        // ===== KICK MENU =====
        else if (title.equals(ChatColor.RED + "کیک کردن بازیکن")) {
            if (displayName.equals(ChatColor.RED + "بازگشت به منوی اصلی")) {
                AdminMenu.openMainMenu(player);
            } else if (clicked.getType() == Material.PLAYER_HEAD) {
                String targetName = ChatColor.stripColor(displayName);
                Player target = Bukkit.getPlayer(targetName);
                if (target != null) {
                    // The kick is dispatched as the clicking player, so it runs with that player's
                    // own permissions, and no reason is passed.
                    Bukkit.dispatchCommand(player, "kick " + targetName);
                    player.sendMessage(ChatColor.GREEN + "بازیکن " + targetName + " کیک شد!");
                } else {
                    player.sendMessage(ChatColor.RED + "این بازیکن دیگر آنلاین نیست!");
                }
                // The kick menu is reopened in both outcomes, whether or not the target was found.
                AdminMenu.openKickMenu(player);
            }
        }

        // ===== TP MENU =====
        else if (title.equals(ChatColor.LIGHT_PURPLE + "تی‌پی به بازیکن")) {
            if (displayName.equals(ChatColor.RED + "بازگشت به منوی اصلی")) {
                AdminMenu.openMainMenu(player);
            } else if (clicked.getType() == Material.PLAYER_HEAD) {
                String targetName = ChatColor.stripColor(displayName);
                Player target = Bukkit.getPlayer(targetName);
                if (target != null) {
                    // Like the kick, the teleport is dispatched as the clicking player with their
                    // permissions.
                    Bukkit.dispatchCommand(player, "tp " + targetName);
                    player.sendMessage(ChatColor.GREEN + "به " + targetName + " تی‌پی زدی!");
                } else {
                    player.sendMessage(ChatColor.RED + "این بازیکن دیگر آنلاین نیست!");
                }
                AdminMenu.openTpMenu(player);
            }
        }

        // ===== ONLINE PLAYERS MENU =====
        else if (title.equals(ChatColor.BLUE + "بازیکن‌های آنلاین")) {
            if (displayName.equals(ChatColor.RED + "بازگشت به منوی اصلی")) {
                AdminMenu.openMainMenu(player);
            } else if (clicked.getType() == Material.PLAYER_HEAD) {
                String targetName = ChatColor.stripColor(displayName);
                Player target = Bukkit.getPlayer(targetName);
                if (target != null) {
                    player.sendMessage(ChatColor.GREEN + "=== اطلاعات " + targetName + " ===");
                    // Health is a double cut to an int, so 17.5 shows as 17; the "/20" is fixed
                    // text, not the target's max health.
                    player.sendMessage(ChatColor.GRAY + "سلامتی: " + ChatColor.RED + (int)target.getHealth() + "/20");
                    player.sendMessage(ChatColor.GRAY + "گرسنگی: " + ChatColor.YELLOW + target.getFoodLevel() + "/20");
                    player.sendMessage(ChatColor.GRAY + "مکان: " + ChatColor.AQUA + target.getWorld().getName() +
                            " (" + (int)target.getLocation().getX() + ", " + (int)target.getLocation().getY() + ", " + (int)target.getLocation().getZ() + ")");
                    player.sendMessage(ChatColor.GRAY + "اوپی: " + (target.isOp() ? ChatColor.GREEN + "بله" : ChatColor.RED + "خیر"));
                    player.sendMessage(ChatColor.GRAY + "حالت پرواز: " + (target.isFlying() ? ChatColor.GREEN + "فعال" : ChatColor.RED + "غیرفعال"));
                } else {
                    player.sendMessage(ChatColor.RED + "این بازیکن دیگر آنلاین نیست!");
                    // The list is reopened only when the target is gone.
                    AdminMenu.openPlayerList(player);
                }
            }
        }

        // ===== WARN LIST MENU =====
        else if (title.equals(ChatColor.GOLD + "لیست وارن‌ها")) {
            if (displayName.equals(ChatColor.RED + "بازگشت به منوی اصلی")) {
                AdminMenu.openMainMenu(player);
            } else if (clicked.getType() == Material.PLAYER_HEAD) {
                String targetName = ChatColor.stripColor(displayName);
                Player target = Bukkit.getPlayer(targetName);
                if (target != null) {
                    // The detail menu is built from the online Player object, so warned players
                    // who are offline get the not-found message instead.
                    AdminMenu.openWarnDetailMenu(player, target);
                } else {
                    player.sendMessage(ChatColor.RED + "بازیکن پیدا نشد!");
                }
            }
        }

        // ===== WARN DETAIL MENU =====
        else if (title.startsWith(ChatColor.YELLOW + "جزئیات وارن‌های ")) {
            // Back here returns to the warn list, not to the main menu.
            if (displayName.equals(ChatColor.RED + "بازگشت به لیست وارن‌ها")) {
                AdminMenu.openWarnListMenu(player);
            }
        }

        // ===== BAN LIST MENU =====
        else if (title.equals(ChatColor.RED + "لیست بن‌ها")) {
            // Only the back button reacts; other items in the ban list do nothing and stay locked
            // by the earlier cancel.
            if (displayName.equals(ChatColor.RED + "بازگشت به منوی اصلی")) {
                AdminMenu.openMainMenu(player);
            }
        }
    }
}
