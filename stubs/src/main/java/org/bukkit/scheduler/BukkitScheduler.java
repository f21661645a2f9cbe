// Stand-in for Bukkit's scheduler: runTask queues work that the server's main loop runs after the
// console line at hand.
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void runTask(JavaPlugin plugin, Runnable task) { tasks.add(task); }

    /** Called by the main loop: runs the queued tasks, and those they queue, in order. */
    public void runPending() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
