// Stand-in for a Minecraft server (no registry serves one): it loads the plugin jars in plugins/ of
// its folder as a server does and reads console lines, one at a time:
//   join NAME / quit NAME    a player connects / leaves
//   as NAME TEXT             NAME types TEXT in chat; "/..." runs a command as NAME
//   click NAME SLOT          NAME clicks that slot of the inventory NAME has open
//   anything else            a console command: a plugin's, or op, deop, kick, tp (players) and stop
// What players and the console are sent is printed a line each, as "[NAME] text" and "[console] text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    private static final List<String> BUILT_IN = List.of("op", "deop", "kick", "tp", "stop");

    public final PrintStream out;
    /** Online players by name in lower case, in the order they joined. */
    public final Map<String, Player> players = new LinkedHashMap<>();
    /** Operators' names in lower case. */
    public final Set<String> ops = new HashSet<>();
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final CommandSender console = new CommandSender() {
        @Override public void sendMessage(String message) { out.println("[console] " + message); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String permission) { return true; }
    };
    private final File folder;
    private final World world = new World("world");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private int joins;
    private boolean running = true;

    public ConsoleServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws IOException {
        ConsoleServer server = new ConsoleServer(new File("."),
            new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) server.load(jar);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.running && (line = in.readLine()) != null; ) server.handle(line);
        server.stop();
    }

    /** Loads a plugin jar (or class folder): its plugin.yml, its main class, then onEnable. */
    public void load(File jar) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> declared = new HashMap<>();
        if (description.get("commands") instanceof Map<?, ?> names) {
            for (Object command : names.keySet()) declared.put(command.toString(), new PluginCommand());
        }
        commands.putAll(declared);
        try {
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
            plugin.init(name, new File(folder, "plugins/" + name), loader, declared, out);
            plugins.add(plugin);
            plugin.onEnable();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Could not load " + jar, e);
        }
    }

    /** Handles one console line, then runs the tasks it scheduled. */
    public void handle(String line) {
        if (line.isBlank()) return;
        String[] words = line.trim().split(" +", 3);
        try {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "quit" -> players.remove(words[1].toLowerCase());
                case "as" -> chat(online(words[1]), words[2]);
                case "click" -> click(online(words[1]), Integer.parseInt(words[2]));
                default -> dispatch(console, line);
            }
            scheduler.runPending();
        } catch (RuntimeException e) {
            out.println("[console] error: " + e);
        }
    }

    /** Disables the plugins, once. */
    public void stop() {
        if (!running) return;
        running = false;
        for (JavaPlugin plugin : plugins) plugin.onDisable();
    }

    boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (commands.containsKey(label)) return commands.get(label).execute(sender, label, args);
        if (!BUILT_IN.contains(label)) {
            sender.sendMessage("Unknown command: " + label);
            return false;
        }
        if (!sender.hasPermission("minecraft.command." + label)) {
            sender.sendMessage("You do not have permission to use this command.");
            return false;
        }
        switch (label) {
            case "op" -> {
                ops.add(args[0].toLowerCase());
                sender.sendMessage("Made " + args[0] + " a server operator");
            }
            case "deop" -> {
                ops.remove(args[0].toLowerCase());
                sender.sendMessage("Made " + args[0] + " no longer a server operator");
            }
            case "kick" -> online(args[0]).kickPlayer(args.length > 1
                ? String.join(" ", Arrays.copyOfRange(args, 1, args.length)) : "Kicked by an operator");
            case "tp" -> ((Player) sender).teleport(online(args[0]).getLocation());
            default -> stop();
        }
        return true;
    }

    private Player online(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Each player who joins stands at a spot of their own. */
    private void join(String name) {
        joins++;
        Player player = new Player(this, name, new Location(world, joins * 16, 64, joins * -16));
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) Bukkit.broadcastMessage("<" + player.getName() + "> " + text);
    }

    /** A click that no listener cancels takes the item out of its slot. */
    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) throw new IllegalStateException(player.getName() + " has no inventory open");
        InventoryClickEvent event = new InventoryClickEvent(view, player, slot);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && event.getCurrentItem() != null) {
            view.getTopInventory().setItem(slot, null);
            out.println("[" + player.getName() + "] takes " + event.getCurrentItem().getType() + " from slot " + slot);
        }
    }
}
