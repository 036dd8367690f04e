/*
 * Checks how messages.json is merged on start. An edited value is kept, a list value renders as
 * several lines, and a value that is not text reports its key. A missing key gets its default, and
 * an unknown key is removed from the file.
 */
package com.brineno.lpcpro;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertReceived;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MessagesIT {

    @Test
    void startKeepsEditsRestoresMissingKeysDropsStrayOnesAndRendersListsAndBadValues() throws Exception {
        Path folder = StandIn.folder();
        Files.writeString(StandIn.dataFolder(folder).resolve("messages.json"), "{\n"
                + "  \"stray\": \"x\",\n"
                + "  \"command-msg-self\": [\"<red>line one\", \"line two\"],\n"
                + "  \"command-msg-usage\": {\"not\": \"text\"}\n"
                + "}\n");
        // "/msg Alex hi" hits the list value, "/msg" the invalid usage value, and "/msg Bob hi" a
        // key absent from the file.
        String output = StandIn.run(folder, "join Alex", "perm Alex lpcpro.command.msg", "Alex: /msg Alex hi", "Alex: /msg", "Alex: /msg Bob hi");
        // The list's lines follow a single prefix, joined by a newline.
        assertTrue(output.contains("[Alex] §8[§6LPC-Pro§8]§r §cline one§r\nline two\n"), output);
        assertReceived(output, "Alex", "Invalid value for key in messages.json: command-msg-usage");
        assertReceived(output, "Alex", "Player Bob is not online.");
        String merged = Files.readString(StandIn.dataFolder(folder).resolve("messages.json"));
        assertTrue(merged.contains("\"command-msg-player-not-found\"") && merged.contains("line two"), merged);
        assertFalse(merged.contains("stray"), merged);
    }
}
