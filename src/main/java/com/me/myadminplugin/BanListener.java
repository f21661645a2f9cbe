package com.me.myadminplugin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Turns a banned player away as soon as they join, with the reason stored in bans.yml.
 */
public class BanListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (BanManager.getInstance().isBanned(player)) {
            player.kickPlayer(ChatColor.RED + "شما از این سرور بن شده‌اید!\n" + ChatColor.GRAY + "دلیل: "
                + BanManager.getInstance().getBanReason(player));
        }
    }
}
