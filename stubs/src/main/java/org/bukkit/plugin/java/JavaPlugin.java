// Stand-in for Bukkit's JavaPlugin: the base of a plugin's main class, set up by the ConsoleServer that
// loads it, with its folder plugins/<name>, its config.yml, its logger and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private File dataFolder;
    private File configFile;
    private ClassLoader loader;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server before onEnable; its log lines are printed as "[name] message". */
    public void init(String name, File dataFolder, ClassLoader loader, Map<String, PluginCommand> commands,
                     PrintStream out) {
        this.dataFolder = dataFolder;
        this.configFile = new File(dataFolder, "config.yml");
        this.loader = loader;
        this.commands = commands;
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) { out.println("[" + name + "] " + record.getMessage()); }
        };
    }

    public void onEnable() {}
    public void onDisable() {}

    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }

    /** The command of that name in plugin.yml, or null. */
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile); }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.severe("Could not save " + configFile + ": " + e);
        }
    }

    /** Copies config.yml out of the plugin jar, only when the data folder has none yet. */
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            logger.severe("Could not save " + configFile + ": " + e);
        }
    }
}
