// Stand-in for Bukkit's JavaPlugin: a plugin's name, state, logger and config.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

    private String name;
    private boolean enabled;

    public final void init(String name) {
        this.name = name;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        }
    }

    public void onEnable() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    @Override
    public FileConfiguration getConfig() {
        FileConfiguration config = new FileConfiguration();
        // Rereads the file as key-value properties on each call, where Bukkit parses YAML once and
        // caches it.
        try (Reader in = Files.newBufferedReader(Path.of("plugins", name, "config.yml"))) {
            config.load(in);
        } catch (IOException e) {
            // no config: empty
        }
        return config;
    }
}
