// Stand-in for Bukkit's scheduler: tasks run on one thread, at 20 ticks a second.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    /**
     * Tasks run on this thread, not on Bukkit's main thread.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long ticks) {
        executor.schedule(task, ticks * 50, TimeUnit.MILLISECONDS);
    }
}
