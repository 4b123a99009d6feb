/*
 * Bukkit plugin whose enable step only constructs a LicenseChecker on itself.
 */
package nexus.studio.core;

import org.bukkit.plugin.java.JavaPlugin;

public class Security extends JavaPlugin {

    @Override
    public void onEnable() {
        new LicenseChecker(this);
    }
}
