/*
 * Checks that a chat line is rendered through the plugin's format for each receiving player, on
 * the Paper path and on the Spigot legacy chat event path, while the console gets one plain line.
 */
package com.brineno.lpcpro;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertNotReceived;
import static com.brineno.lpcpro.StandIn.assertReceived;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ChatIT {

    private static void assertChatInFormat(String output) {
        for (String player : List.of("Alex", "Steve")) {
            // Both players, the speaker included, must see the formatted line and never the
            // vanilla "<Steve>" form.
            assertReceived(output, player, "<white>Steve</white><gray>:</gray></hover></click> hello");
            assertNotReceived(output, player, "<Steve>");
        }
        // The console must get exactly one line, in plain text.
        assertEquals(List.of("Steve: hello"), StandIn.received(output, "console"));
    }

    @Test
    void paperChatIsRenderedByTheFormatForEachPlayerAndLoggedPlainToTheConsole() throws Exception {
        assertChatInFormat(StandIn.run(StandIn.folder(), "join Alex", "join Steve", "Steve: hello"));
    }

    @Test
    void spigotChatGoesThroughTheLegacyChatEvent() throws Exception {
        Path folder = StandIn.folder();
        assertChatInFormat(StandIn.run(folder, StandIn.NO_UPDATES, List.of("--spigot"), "join Alex", "join Steve", "Steve: hello"));
    }
}
