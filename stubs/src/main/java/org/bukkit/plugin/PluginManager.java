// Stand-in for Bukkit's PluginManager: loads each plugin.yml on the class path, those with a softdepend last.
package org.bukkit.plugin;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<String, Plugin> plugins = new HashMap<>();

    public void loadPlugins() throws Exception {
        List<Plugin> loaded = new ArrayList<>();
        for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
            Properties description = new Properties();
            try (InputStream in = url.openStream()) {
                description.load(in);
            }
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getProperty("main"))
                    .getDeclaredConstructor().newInstance();
            plugin.init(description.getProperty("name"));
            plugins.put(description.getProperty("name"), plugin);
            // Plugins without a softdepend go first and those with one go last, where Bukkit
            // instead orders plugins by their declared dependencies.
            loaded.add(description.containsKey("softdepend") ? loaded.size() : 0, plugin);
        }
        // Enables them too, unlike Bukkit's loadPlugins.
        loaded.forEach(this::enablePlugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }
}
