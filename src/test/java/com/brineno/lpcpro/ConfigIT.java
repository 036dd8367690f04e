/*
 * Checks the life of config.yml. The defaults are written on the first start and the values are
 * honoured on the next start. Each start rewrites the file to the default layout, dropping unknown
 * keys and restoring missing ones. A file that does not parse disables the plugin.
 */
package com.brineno.lpcpro;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertReceived;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigIT {

    /**
     * The exact default file. Its only occurrences of "true" are the three setting values, so
     * replace("true", "false") yields the all-disabled file.
     */
    private static final String WRITTEN = String.join("\n",
            "# LPC-Pro Main Configuration",
            "check-for-updates: true",
            "",
            "# After editing these settings, the server must be restarted for the changes to take effect.",
            "enable-private-messages: true",
            "# If private messages are enabled, ignoring messages will also be enabled, even if it is set to false.",
            "enable-ignore-messages: true",
            "");

    @Test
    void writtenOnFirstStartHonouredOnTheNextAndRepaired() throws Exception {
        Path folder = StandIn.folder();
        Path config = StandIn.dataFolder(folder).resolve("config.yml");
        StandIn.run(folder);
        assertEquals(WRITTEN, Files.readString(config));

        Files.writeString(config, "check-for-updates: false\nenable-private-messages: false\nenable-ignore-messages: false\nunknown: 1\n");
        // Update checks are off, so the endpoint that would answer 9.0.0 must receive no query.
        try (UpdateCheck endpoint = new UpdateCheck("9.0.0")) {
            String output = StandIn.run(folder, endpoint.javaOpts(), List.of(), "join Alex", "join Steve",
                    "Alex: /msg Steve hi", "Alex: /r hi", "Alex: /ignore Steve", "Alex: /unignore Steve");
            // Four unknown-command replies, because /msg, /r, /ignore and /unignore are all
            // unregistered when both features are off.
            assertEquals(4, StandIn.received(output, "Alex").stream().filter("Unknown command."::equals).count(), output);
            assertTrue(endpoint.queries.isEmpty());
        }
        // The unknown key is gone and the comments are back.
        assertEquals(WRITTEN.replace("true", "false"), Files.readString(config));

        // Only private messages are off here. The missing enable-ignore-messages comes back as
        // true, so /ignore still works while /msg does not.
        Files.writeString(config, "enable-private-messages: false\n");
        String output = StandIn.run(folder, "join Alex", "join Steve", "perm Alex lpcpro.command.ignore",
                "Alex: /msg Steve hi", "Alex: /ignore Steve");
        assertReceived(output, "Alex", "Unknown command.");
        assertReceived(output, "Alex", "You are now ignoring Steve.");
        assertEquals(WRITTEN.replace("enable-private-messages: true", "enable-private-messages: false"), Files.readString(config));
    }

    @Test
    void aBrokenFileDisablesThePlugin() throws Exception {
        Path folder = StandIn.folder();
        // An unclosed flow sequence is invalid YAML.
        Files.writeString(StandIn.dataFolder(folder).resolve("config.yml"), "enable-private-messages: [\n");
        String output = StandIn.run(folder, "join Alex", "join Steve", "Alex: /msg Steve hi");
        assertTrue(output.contains("[SEVERE] Error loading config.yml"), output);
        assertReceived(output, "Alex", "Unknown command.");
    }
}
