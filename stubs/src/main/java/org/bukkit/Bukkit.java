// Stand-in for the Bukkit server: its plugin manager and scheduler, and a main that loads and enables the plugins.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static void main(String[] args) throws Exception {
        pluginManager.loadPlugins();
    }
}
