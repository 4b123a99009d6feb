/*
 * Runs the stub server once per case and checks what the Security logger records and that the
 * Security plugin ends disabled. Each case first writes the license key into a config file, then
 * runs Bukkit.main with or without the local Hosts servers, and stops those servers afterwards.
 */
package nexus.studio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.Bukkit;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import stubs.Hosts;

class LicenseCheckerTest {

    private final Logger logger = Logger.getLogger("Security");

    @ParameterizedTest
    @CsvSource({
            "'', false, ONLINE.|License key is missing in the config! Plugin will be disabled.",
            "abcd, false, ONLINE.|Invalid license format! Plugin will be disabled.",
            "ABCD-EFGH-IJKL-MNOP, false, ONLINE.|No internet.|License verification failed. Plugin will be disabled.",
            "ABCD-EFGH-IJKL-MNOP, true, ONLINE.|License verification failed. Plugin will be disabled."})
    void disablesSecurityWithTheReason(String key, boolean hostsStarted, String expected) throws Exception {
        Path config = Path.of("plugins", "Guardior", "config.yml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "license: " + key);
        List<String> messages = new ArrayList<>();
        // The filter returns the result of add, which is always true for an ArrayList, so each
        // record is both captured and still logged.
        logger.setFilter(record -> messages.add(record.getMessage()));
        List<HttpServer> servers = hostsStarted ? Hosts.start() : List.of();
        try {
            Bukkit.main(new String[0]);
        } finally {
            // Stopping the servers in finally frees their bound ports even when loading throws, so
            // the next case can bind them again.
            servers.forEach(server -> server.stop(0));
        }
        assertEquals(expected, String.join("|", messages));
        assertFalse(Bukkit.getPluginManager().getPlugin("Security").isEnabled());
    }
}
