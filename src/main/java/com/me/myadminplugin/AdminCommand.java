/*
 * Handles the /admin command by checking the first argument against reload, ban, unban and warn in
 * turn, each guarded by its own permission node, and otherwise opening the main admin menu for a
 * player. Ban and warn look up an online target and pass a reason built from the remaining
 * arguments to the shared BanManager or WarnManager instance. Every path returns true, so Bukkit
 * never prints the command's usage text, and errors go to the sender as chat messages instead.
 */
package com.me.myadminplugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AdminCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("myadminpanel.reload")) {
                // Bukkit's reloadConfig rereads the config file from disk before the config
                // manager's loadConfig runs.
                MyAdminPanel.getInstance().reloadConfig();
                MyAdminPanel.getInstance().getConfigManager().loadConfig();
                sender.sendMessage(ChatColor.GREEN + "پلاگین با موفقیت ریلود شد!");
            } else {
                sender.sendMessage(ChatColor.RED + "شما اجازه ریلود کردن ندارید!");
            }
            return true;
        }

        // Subcommands are matched case-insensitively, so BAN and Ban also land here.
        if (args.length > 0 && args[0].equalsIgnoreCase("ban")) {
            if (!sender.hasPermission("myadminpanel.ban")) {
                sender.sendMessage(ChatColor.RED + "شما اجازه بن کردن ندارید!");
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage(ChatColor.YELLOW + "استفاده: /admin ban <اسم بازیکن> <دلیل>");
                return true;
            }
            // Bukkit.getPlayer only finds online players, so an offline name is reported as not
            // found.
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "بازیکن پیدا نشد!");
                return true;
            }
            // Joins the arguments from index 2 with spaces and trims the trailing one; /admin ban
            // Steve grief x gives four args and the reason "grief x", while a command with no
            // reason words gives an empty string.
            StringBuilder reason = new StringBuilder();
            for (int i = 2; i < args.length; i++) {
                reason.append(args[i]).append(" ");
            }
            BanManager.getInstance().banPlayer(target, sender, reason.toString().trim());
            sender.sendMessage(ChatColor.GREEN + target.getName() + " بن شد!");
            return true;
        }

        if (args.length > 0 && args[0].equalsIgnoreCase("unban")) {
            // Unbanning reuses the ban permission node rather than a separate one.
            if (!sender.hasPermission("myadminpanel.ban")) {
                sender.sendMessage(ChatColor.RED + "شما اجازه آنبان کردن ندارید!");
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage(ChatColor.YELLOW + "استفاده: /admin unban <اسم بازیکن>");
                return true;
            }
            // The name is passed as typed, with no online lookup, so offline players can be
            // unbanned; the confirmation echoes the argument.
            BanManager.getInstance().unbanPlayer(args[1]);
            sender.sendMessage(ChatColor.GREEN + args[1] + " آنبان شد!");
            return true;
        }

        if (args.length > 0 && args[0].equalsIgnoreCase("warn")) {
            if (!sender.hasPermission("myadminpanel.warn")) {
                sender.sendMessage(ChatColor.RED + "شما اجازه وارن دادن ندارید!");
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage(ChatColor.YELLOW + "استفاده: /admin warn <اسم بازیکن> <دلیل>");
                return true;
            }
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "بازیکن پیدا نشد!");
                return true;
            }
            // The reason is built the same way as for ban.
            StringBuilder reason = new StringBuilder();
            for (int i = 2; i < args.length; i++) {
                reason.append(args[i]).append(" ");
            }
            WarnManager.getInstance().addWarn(target, (Player)sender, reason.toString().trim());
            sender.sendMessage(ChatColor.GREEN + "به " + target.getName() + " وارن داده شد!");
            return true;
        }

        // Reached with no arguments or an unrecognised first argument; only a player can be shown
        // the menu, so any other sender gets a plain message.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("myadminpanel.use")) {
                AdminMenu.openMainMenu(player);
            } else {
                player.sendMessage(ChatColor.RED + "شما اجازه استفاده از این دستور را ندارید!");
            }
        } else {
            sender.sendMessage("این دستور فقط توسط بازیکن قابل استفاده است.");
        }
        return true;
    }
}
