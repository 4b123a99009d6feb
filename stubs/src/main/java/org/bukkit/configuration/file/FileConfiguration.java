// Stand-in for Bukkit's FileConfiguration: plain "key: value" lines.
package org.bukkit.configuration.file;

import java.util.Properties;

/**
 * Properties syntax, not YAML: dotted paths are flat keys, with no nested sections.
 */
public class FileConfiguration extends Properties {

    public String getString(String path, String def) {
        return getProperty(path, def);
    }
}
