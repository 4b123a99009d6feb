/*
 * Checks a license key when the plugin starts and once more after a random delay. The constructor
 * stores the plugin in a static field. LicenseCheck then reads the key from another plugin's
 * config and checks its format. verifyLicenseKey confirms the key remotely: it probes
 * connectivity, looks up the server's public IP, and sends both to a license server. Any failed
 * step disables the plugin. The static field must be set before any static helper runs, because
 * they all log through it and disable it.
 */
package nexus.studio.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class LicenseChecker implements Listener {

    /**
     * Four groups of four uppercase letters joined by hyphens: ABCD-EFGH-IJKL-MNOP matches, while
     * lowercase letters, digits or a missing group fail.
     */
    private static final String LICENSE_REGEX = "^[A-Z]{4}-[A-Z]{4}-[A-Z]{4}-[A-Z]{4}$";
    private static JavaPlugin plugin;

    public LicenseChecker(JavaPlugin plugin) {
        if (plugin == null || !plugin.isEnabled()) {
            Bukkit.getPluginManager().disablePlugin(plugin);
            return;
        }

        plugin.getLogger().warning("ONLINE.");

        // Assigned before LicenseCheck, because its failure branches and verifyLicenseKey disable
        // and log through this static field.
        LicenseChecker.plugin = plugin;
        if (LicenseCheck()) {
            // runTask defers to the next server tick on the main thread; Schedule then queues a
            // single delayed re-check.
            Bukkit.getScheduler().runTask(plugin, LicenseChecker::Schedule);
        }
    }

    /**
     * Checks run in a fixed order: companion plugin enabled, key non-empty, format, then remote
     * verification. The first failure disables the plugin and returns false, so later checks never
     * run.
     */
    private boolean LicenseCheck() {
        Plugin guardiorLicense = Bukkit.getPluginManager().getPlugin("Guardior");

        if (guardiorLicense != null && guardiorLicense.isEnabled()) {
            String licenseKey = guardiorLicense.getConfig().getString("license", "");

            if (licenseKey.isEmpty()) {
                Bukkit.getPluginManager().disablePlugin(plugin);
                plugin.getLogger().warning("License key is missing in the config! Plugin will be disabled.");
                return false;
            }

            if (!Pattern.matches(LICENSE_REGEX, licenseKey)) {
                Bukkit.getPluginManager().disablePlugin(plugin);
                plugin.getLogger().warning("Invalid license format! Plugin will be disabled.");
                return false;
            }

            if (!verifyLicenseKey(licenseKey)) {
                Bukkit.getPluginManager().disablePlugin(plugin);
                plugin.getLogger().warning("License verification failed. Plugin will be disabled.");
                return false;
            }

            plugin.getLogger().warning("License verified successfully.");
            return true;
        } else {
            Bukkit.getPluginManager().disablePlugin(plugin);
            plugin.getLogger().warning("Guardior can't be found or is not working! Please contact administrators..");
            return false;
        }
    }

    private static boolean verifyLicenseKey(String licenseKey) {
        try {
            // Without a connection the license can't be verified
            if (!isInternetAvailable()) {
                plugin.getLogger().warning("No internet.");
                return false;
            }

            // The public address is sent along with the key; a null result means the lookup threw,
            // so verification fails without contacting the license server.
            String ipAddress = getIpAddress();
            if (ipAddress == null) {
                return false;
            }

            // Both query values are URL-encoded in UTF-8 before being appended.
            String urlString = "http://license-api.example:25568/check_ip_address?license_key="
                    + URLEncoder.encode(licenseKey, "UTF-8") + "&ip_address=" + URLEncoder.encode(ipAddress, "UTF-8");
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            // Only HTTP 200 is read as an answer; any other code is logged and counts as failure.
            if (conn.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // This is a substring test, not JSON parsing. The lines are joined without
                // separators, so the exact text "status":"valid" with no spaces must appear.
                return response.toString().contains("\"status\":\"valid\"");
            } else {
                plugin.getLogger().severe("License validation failed: " + conn.getResponseCode());
                return false;
            }

        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O failure, is reported and counts as
            // failed verification.
            plugin.getLogger().severe("Error validating license: " + e.getMessage());
            return false;
        }
    }

    private static boolean isInternetAvailable() {
        try {
            URL url = new URL("https://one.one.one.one/");
            HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
            urlConnect.setConnectTimeout(3000);
            urlConnect.setReadTimeout(3000);
            // Success only requires that the connection opens within the 3-second limits; the
            // response status is never read.
            urlConnect.connect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getIpAddress() {
        String ip = null;
        try {
            URL url = new URL("http://checkip.amazonaws.com");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
            // Only the first line of the response body is taken as the address.
            ip = bufferedReader.readLine();
        } catch (Exception exception) {
            plugin.getLogger().warning("Unable to fetch IP address.");
        }
        return ip;
    }

    private static void Schedule() {
        // A one-shot task; nothing reschedules it after it runs.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            String licenseKey = getLicenseKey();
            // A null key means the companion plugin is missing or disabled; in that case
            // verification is skipped and the plugin stays enabled.
            if (licenseKey != null && !verifyLicenseKey(licenseKey)) {
                Bukkit.getPluginManager().disablePlugin(plugin);
            }
        }, getRandomDelay());
    }

    private static String getLicenseKey() {
        Plugin guardiorLicense = Bukkit.getPluginManager().getPlugin("Guardior");
        if (guardiorLicense != null && guardiorLicense.isEnabled()) {
            // A missing entry yields the empty string rather than null.
            return guardiorLicense.getConfig().getString("license", "");
        }
        return null;
    }

    // Delay in ticks before the repeated check
    private static long getRandomDelay() {
        // At 20 ticks per second, these are 5, 10, 15 or 20 minutes.
        List<Long> delays = Arrays.asList(6000L, 12000L, 18000L, 24000L);

        Random random = new Random();

        // nextInt(4) gives an index from 0 to 3, so each delay is equally likely.
        return delays.get(random.nextInt(delays.size()));
    }
}
