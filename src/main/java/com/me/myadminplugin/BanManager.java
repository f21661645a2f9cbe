/*
 * Keeps an in-memory map of banned players keyed by UUID string, mirrored to bans.yml in the
 * plugin's data folder. The constructor creates the folder and file when needed, loads the YAML
 * and fills the map, and each change made through banPlayer or unbanPlayer rewrites the whole file
 * through saveBans. Name-based lookups scan the stored names without regard to case, while the
 * Player overloads use the UUID key. One shared instance is reached through getInstance, which
 * needs the plugin instance to exist first.
 */
package com.me.myadminplugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BanManager {

    /**
     * Set by the constructor itself, so a BanManager built directly also becomes the one
     * getInstance returns.
     */
    private static BanManager instance;
    private final File banFile;
    private final FileConfiguration banConfig;
    /**
     * Keys are UUID strings, the same keys used as section names under bans in the file.
     */
    private final Map<String, BanInfo> bannedPlayers = new HashMap<>();

    public BanManager() {
        instance = this;
        File dataFolder = MyAdminPanel.getInstance().getDataFolder();
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
        
        this.banFile = new File(dataFolder, "bans.yml");
        
        if (!banFile.exists()) {
            try {
                banFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Loaded once the file has been created or found; if creation threw, the exception is only
        // printed and construction continues.
        this.banConfig = YamlConfiguration.loadConfiguration(banFile);
        loadBans();
    }

    /**
     * Creates the manager on the first call and returns that same object afterwards.
     */
    public static BanManager getInstance() {
        if (instance == null) {
            instance = new BanManager();
        }
        return instance;
    }

    private void loadBans() {
        bannedPlayers.clear();
        if (banConfig.contains("bans")) {
            // getKeys(false) gives only the direct children of bans, one UUID per entry; a missing
            // field comes back as a null string, or 0 for time.
            for (String uuid : banConfig.getConfigurationSection("bans").getKeys(false)) {
                String name = banConfig.getString("bans." + uuid + ".name");
                String reason = banConfig.getString("bans." + uuid + ".reason");
                String bannedBy = banConfig.getString("bans." + uuid + ".bannedBy");
                long time = banConfig.getLong("bans." + uuid + ".time");
                
                bannedPlayers.put(uuid, new BanInfo(name, reason, bannedBy, time));
            }
        }
    }

    public void saveBans() {
        // Clearing the section first makes the file match the map exactly, so entries removed from
        // the map disappear from disk too.
        banConfig.set("bans", null);
        
        for (Map.Entry<String, BanInfo> entry : bannedPlayers.entrySet()) {
            String uuid = entry.getKey();
            BanInfo info = entry.getValue();
            banConfig.set("bans." + uuid + ".name", info.name);
            banConfig.set("bans." + uuid + ".reason", info.reason);
            banConfig.set("bans." + uuid + ".bannedBy", info.bannedBy);
            banConfig.set("bans." + uuid + ".time", info.time);
        }
        
        try {
            banConfig.save(banFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void banPlayer(Player target, CommandSender banner, String reason) {
        String uuid = target.getUniqueId().toString();
        // A second ban of the same UUID replaces the earlier entry; time is the epoch milliseconds
        // at which the ban was issued.
        bannedPlayers.put(uuid, new BanInfo(target.getName(), reason, 
            banner.getName(), System.currentTimeMillis()));
        
        target.kickPlayer(ChatColor.RED + "شما توسط " + banner.getName() + 
            " بن شدید!\n" + ChatColor.GRAY + "دلیل: " + reason);
        
        // Saved after the kick and before the broadcast, so the entry is on disk by the time
        // everyone is told.
        saveBans();
        
        // اطلاع‌رسانی به همه
        Bukkit.broadcastMessage(ChatColor.RED + target.getName() + 
            " توسط " + banner.getName() + " بن شد!");
    }

    public void unbanPlayer(String targetName) {
        String toRemove = null;
        for (Map.Entry<String, BanInfo> entry : bannedPlayers.entrySet()) {
            // Matches the stored name without regard to case and stops at the first hit, so only
            // one entry is removed even if two UUIDs carry that name; with no match nothing is
            // saved or broadcast.
            if (entry.getValue().name.equalsIgnoreCase(targetName)) {
                toRemove = entry.getKey();
                break;
            }
        }
        
        if (toRemove != null) {
            bannedPlayers.remove(toRemove);
            saveBans();
            Bukkit.broadcastMessage(ChatColor.GREEN + targetName + " آنبان شد!");
        }
    }

    public boolean isBanned(Player player) {
        return bannedPlayers.containsKey(player.getUniqueId().toString());
    }

    /**
     * Compares recorded names rather than UUIDs, so input steve finds a ban stored under Steve.
     */
    public boolean isBanned(String playerName) {
        for (BanInfo info : bannedPlayers.values()) {
            if (info.name.equalsIgnoreCase(playerName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, so callers can change it without touching the map.
     */
    public List<String> getBannedNames() {
        List<String> names = new ArrayList<>();
        for (BanInfo info : bannedPlayers.values()) {
            names.add(info.name);
        }
        return names;
    }

    public String getBanReason(Player player) {
        BanInfo info = bannedPlayers.get(player.getUniqueId().toString());
        return info != null ? info.reason : null;
    }

    /**
     * Returns the live map itself; edits made through it reach the file only when saveBans is next
     * called.
     */
    public Map<String, BanInfo> getBannedPlayers() {
        return bannedPlayers;
    }

    /**
     * Plain record of one ban whose public fields this manager reads and writes directly.
     */
    public static class BanInfo {
        public String name;
        public String reason;
        public String bannedBy;
        public long time;

        public BanInfo(String name, String reason, String bannedBy, long time) {
            this.name = name;
            this.reason = reason;
            this.bannedBy = bannedBy;
            this.time = time;
        }
    }
}
