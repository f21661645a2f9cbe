package com.me.myadminplugin;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a new folder with the plugin as it is built (target/classes), and
 * drives it through its console.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws IOException {
        server = new ConsoleServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        server.stop();
        // No click in any of the plugin's menus moves an item.
        assertFalse(printed().contains("] takes "), "a click moved an item out of a menu");
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        int from = printed().length();
        for (String line : lines) server.handle(line);
        return printed().substring(from);
    }

    /** Stops the server from its console and starts a new one on the same folder. */
    String restart() throws IOException {
        int from = printed().length();
        run("stop");
        start();
        return printed().substring(from);
    }

    Path path(String name) { return folder.toPath().resolve("plugins/MyAdminPanel/" + name); }

    String file(String name) throws IOException { return Files.readString(path(name)); }

    /** What the named player was sent, a line each. */
    static List<String> sentTo(String name, String printed) {
        return printed.lines().filter(line -> line.startsWith("[" + name + "] ")).toList();
    }

    private String printed() { return out.toString(StandardCharsets.UTF_8); }
}
