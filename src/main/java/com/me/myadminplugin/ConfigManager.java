/*
 * Holds the plugin's configuration, writes default settings and message templates on first load,
 * and returns templates with color codes applied.
 */
package com.me.myadminplugin;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    
    private FileConfiguration config;
    
    /**
     * Must run before getMessage, which reads the field set here. Defaults are written only when
     * settings.auto-save is missing.
     */
    public void loadConfig() {
        this.config = MyAdminPanel.getInstance().getConfig();
        
        // تنظیمات پیش‌فرض اگه وجود نداشته باشه
        if (!config.contains("settings.auto-save")) {
            config.set("settings.auto-save", true);
            config.set("settings.auto-save-interval", 300);
            config.set("messages.op-added", "&a{player} اوپی شد!");
            config.set("messages.op-removed", "&c{player} دی اوپی شد!");
            config.set("messages.warn-given", "&e{player} اخطار گرفت!");
            config.set("messages.kick-message", "&cشما توسط ادمین کیک شدید!");
            config.set("messages.no-permission", "&cشما اجازه این کار را ندارید!");
            config.set("messages.player-not-found", "&cبازیکن پیدا نشد!");
            config.set("messages.reload-success", "&aپلاگین با موفقیت ریلود شد!");
            
            MyAdminPanel.getInstance().saveConfig();
        }
    }
    
    /**
     * Falls back to an empty string and turns & codes into colors; placeholders such as {player}
     * are left for the caller.
     */
    public String getMessage(String path) {
        return ChatColor.translateAlternateColorCodes('&', 
            config.getString("messages." + path, ""));
    }
}
