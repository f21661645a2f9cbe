/*
 * Keeps each player's warnings in memory keyed by UUID, mirrors them into warns.yml in the plugin
 * data folder, and bans a player through BanManager once their count reaches a configured limit.
 * The constructor creates the folder and file if absent, reads the limit from the plugin config,
 * then loads stored warnings. Every change to the map rewrites the whole file through saveWarns.
 * Each player's warnings stay in the order they were added, which removal and history numbering
 * rely on.
 */
package com.me.myadminplugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WarnManager {
    /**
     * Set by the constructor itself, so the most recently constructed manager is the one
     * getInstance returns.
     */
    private static WarnManager instance;
    private final File warnFile;
    private final FileConfiguration warnConfig;

    // System Data
    private final Map<UUID, List<WarnInfo>> warns = new HashMap<>();
    /**
     * The default of 3 is replaced in loadConfig, which applies the same fallback when
     * settings.max-warns-before-ban is absent.
     */
    private int maxWarnsBeforeBan = 3;

    public WarnManager() {
        instance = this;

        // Load or create warn file
        File dataFolder = MyAdminPanel.getInstance().getDataFolder();
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }

        warnFile = new File(dataFolder, "warns.yml");
        if (!warnFile.exists()) {
            try {
                warnFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Loaded only after the file exists; a freshly created empty file gives an empty
        // configuration, so loadWarns finds no warns section.
        warnConfig = YamlConfiguration.loadConfiguration(warnFile);
        loadConfig();
        loadWarns();
    }

    public static WarnManager getInstance() {
        if (instance == null) {
            instance = new WarnManager();
        }
        return instance;
    }

    // Load config
    private void loadConfig() {
        maxWarnsBeforeBan = MyAdminPanel.getInstance().getConfig().getInt("settings.max-warns-before-ban", 3);
    }

    // Load warns from file
    private void loadWarns() {
        warns.clear();

        if (warnConfig.contains("warns")) {
            // Expected layout is warns.<uuid>.<index> with reason, warnedBy and time children,
            // matching what saveWarns writes.
            for (String uuidStr : warnConfig.getConfigurationSection("warns").getKeys(false)) {
                // A key that is not a valid UUID makes fromString throw; the exception is printed
                // and only that player's entry is skipped.
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    List<WarnInfo> playerWarns = new ArrayList<>();

                    for (String warnKey : warnConfig.getConfigurationSection("warns." + uuidStr).getKeys(false)) {
                        String reason = warnConfig.getString("warns." + uuidStr + "." + warnKey + ".reason");
                        String warnedBy = warnConfig.getString("warns." + uuidStr + "." + warnKey + ".warnedBy");
                        // getLong gives 0 when time is missing, and getString gives null for a
                        // missing reason or warnedBy.
                        long time = warnConfig.getLong("warns." + uuidStr + "." + warnKey + ".time");

                        playerWarns.add(new WarnInfo(reason, warnedBy, time));
                    }

                    warns.put(uuid, playerWarns);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Save warns to file
    public void saveWarns() {
        // Removing the whole section first drops players whose lists were removed from the map, so
        // the file ends up matching the map.
        warnConfig.set("warns", null); // Clear old data

        for (Map.Entry<UUID, List<WarnInfo>> entry : warns.entrySet()) {
            String uuid = entry.getKey().toString();
            List<WarnInfo> playerWarns = entry.getValue();

            // The list index becomes the key, so after a removal the remaining warnings are
            // renumbered from 0 on the next save.
            for (int i = 0; i < playerWarns.size(); i++) {
                WarnInfo info = playerWarns.get(i);
                warnConfig.set("warns." + uuid + "." + i + ".reason", info.reason);
                warnConfig.set("warns." + uuid + "." + i + ".warnedBy", info.warnedBy);
                warnConfig.set("warns." + uuid + "." + i + ".time", info.time);
            }
        }

        try {
            warnConfig.save(warnFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Warn player
    public void addWarn(Player target, Player warner, String reason) {
        UUID uuid = target.getUniqueId();
        // Creates the list on a player's first warning, so the get on the next line never returns
        // null.
        warns.computeIfAbsent(uuid, k -> new ArrayList<>());
        warns.get(uuid).add(new WarnInfo(reason, warner.getName(), System.currentTimeMillis()));

        // Persists before any messages are sent or the ban check runs.
        saveWarns();

        target.sendMessage(ChatColor.RED + "\u0634\u0645\u0627 \u062a\u0648\u0633\u0637 " + warner.getName()
                + " \u0648\u0627\u0631\u0646 \u0634\u062f\u06cc\u062f!");
        target.sendMessage(ChatColor.GRAY + "\u062f\u0644\u06cc\u0644: " + reason);
        target.sendMessage(ChatColor.YELLOW
                + "\u062a\u0639\u062f\u0627\u062f \u0648\u0627\u0631\u0646\u200c\u0647\u0627\u06cc \u0634\u0645\u0627: "
                + getWarnCount(target));

        warner.sendMessage(ChatColor.GREEN + "\u0628\u0647 " + target.getName()
                + " \u0648\u0627\u0631\u0646 \u062f\u0627\u062f\u0647 \u0634\u062f!");

        // Auto-ban if max warns reached
        if (getWarnCount(target) >= maxWarnsBeforeBan) {
            // Uses >=, so with the default limit of 3 the third warning triggers the ban, which is
            // issued in the console sender's name.
            BanManager.getInstance().banPlayer(target, Bukkit.getConsoleSender(),
                    "\u0648\u0627\u0631\u0646\u200c\u0647\u0627\u06cc \u0628\u06cc\u0634 \u0627\u0632 \u062d\u062f ("
                    + maxWarnsBeforeBan + ")");
            Bukkit.broadcastMessage(ChatColor.RED + target.getName()
                    + " \u0628\u0647 \u062f\u0644\u06cc\u0644 \u0648\u0627\u0631\u0646\u200c\u0647\u0627\u06cc \u0628\u06cc\u0634 \u0627\u0632 \u062d\u062f \u0628\u0646 \u0634\u062f!");
        }
    }

    // Get warn count
    public int getWarnCount(Player player) {
        UUID uuid = player.getUniqueId();
        // Players who were never warned, or whose warnings were all removed, count as 0.
        return warns.containsKey(uuid) ? warns.get(uuid).size() : 0;
    }

    // Get all warns for player
    public List<WarnInfo> getWarns(Player player) {
        UUID uuid = player.getUniqueId();
        // Returns the stored list itself when present, so a caller changing it changes the
        // manager's state; an unknown player gets a fresh empty list that is not stored.
        return warns.getOrDefault(uuid, new ArrayList<>());
    }

    // Remove last warn
    public void removeLastWarn(Player player) {
        UUID uuid = player.getUniqueId();
        if (warns.containsKey(uuid)) {
            List<WarnInfo> playerWarns = warns.get(uuid);
            if (!playerWarns.isEmpty()) {
                // Removes the newest warning, since addWarn always appends to the end.
                playerWarns.remove(playerWarns.size() - 1);
                if (playerWarns.isEmpty()) {
                    // Drops the player entirely once empty, so the map never holds empty lists and
                    // saveWarns writes no section for them.
                    warns.remove(uuid);
                }
                saveWarns();
            }
        }
    }

    // Get warn history as string
    public String getWarnHistory(Player player) {
        List<WarnInfo> playerWarns = getWarns(player);
        if (playerWarns.isEmpty()) {
            return ChatColor.GREEN + player.getName()
                    + " \u0647\u06cc\u0686 \u0648\u0627\u0631\u0646\u06cc \u0646\u062f\u0627\u0631\u062f!";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(ChatColor.YELLOW).append("=== \u0648\u0627\u0631\u0646\u200c\u0647\u0627\u06cc ")
                .append(player.getName()).append(" ===\n");

        for (int i = 0; i < playerWarns.size(); i++) {
            WarnInfo info = playerWarns.get(i);
            // Display numbers are 1-based, so the warning at index 0 is shown as 1.
            sb.append(ChatColor.GRAY).append(i + 1).append(". ")
                    .append(ChatColor.RED).append(info.reason)
                    .append(ChatColor.GRAY).append(" (\u062a\u0648\u0633\u0637: ").append(info.warnedBy).append(")");

            // Newlines go only between entries, so the returned text has no trailing newline.
            if (i < playerWarns.size() - 1) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    // Warn Info Class
    public static class WarnInfo {
        /**
         * Fields are public and mutable; saveWarns and getWarnHistory read them directly.
         */
        public String reason;
        public String warnedBy;
        /**
         * Milliseconds since the epoch, taken from System.currentTimeMillis in addWarn, or 0 when
         * absent from the file.
         */
        public long time;

        public WarnInfo(String reason, String warnedBy, long time) {
            this.reason = reason;
            this.warnedBy = warnedBy;
            this.time = time;
        }
    }
}
