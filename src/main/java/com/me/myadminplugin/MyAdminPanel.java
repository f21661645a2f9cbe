/*
 * Plugin entry point: on enable it stores itself as a static singleton, loads the config, creates
 * the ban and warn managers, and then wires the admin command and three listeners. On disable it
 * saves bans and warns. Other classes reach the managers through getInstance().
 */
package com.me.myadminplugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class MyAdminPanel extends JavaPlugin {
    /**
     * Set in onEnable, so it stays null until the plugin has enabled.
     */
    private static MyAdminPanel instance;
    private ConfigManager configManager;
    private BanManager banManager;
    private WarnManager warnManager;

    @Override
    public void onEnable() {
        instance = this;
        // Copies the bundled config.yml into the data folder only when none exists yet; this has
        // to run before ConfigManager loads it.
        saveDefaultConfig();
        configManager = new ConfigManager();
        configManager.loadConfig();
        banManager = new BanManager();
        warnManager = new WarnManager();

        // getCommand returns null when "admin" is not declared in plugin.yml, and this line would
        // then throw.
        this.getCommand("admin").setExecutor(new AdminCommand());
        Bukkit.getPluginManager().registerEvents(new MenuListener(), this);
        Bukkit.getPluginManager().registerEvents(new ChatListener(), this);
        Bukkit.getPluginManager().registerEvents(new BanListener(), this);

        getLogger().info(ChatColor.GREEN + "MyAdminPanel v2.0 Enabled!");
    }

    @Override
    public void onDisable() {
        // The null checks cover a disable that happens before onEnable had created the managers.
        if (banManager != null) banManager.saveBans();
        if (warnManager != null) warnManager.saveWarns();
        getLogger().info(ChatColor.RED + "MyAdminPanel Disabled!");
    }

    public static MyAdminPanel getInstance() { return instance; }
    public ConfigManager getConfigManager() { return configManager; }
    public BanManager getBanManager() { return banManager; }
    public WarnManager getWarnManager() { return warnManager; }
}
