/*
 * Checks /lpcpro reload. Edited messages and formats must apply on a running server, the messages
 * file is merged again, and the subcommand is gated by its permission.
 */
package com.brineno.lpcpro;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertReceived;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReloadIT {

    @Test
    void reloadAppliesEditedMessagesAndFormats() throws Exception {
        Path folder = StandIn.folder();
        Path data = StandIn.dataFolder(folder);
        // A Session keeps one server running, so the files can be edited between commands.
        StandIn.Session server = new StandIn.Session(folder, StandIn.NO_UPDATES, List.of());
        server.send("join Alex");
        // Waiting for the load means the default messages.json exists before it is read and
        // edited.
        server.waitFor("messages.json loaded.");
        // Makes three edits: a changed value, a removed key and a stray key. The removal pattern
        // only matches an entry followed by a comma.
        String messages = Files.readString(data.resolve("messages.json"))
                .replace("<green>Formats reloaded.", "<green>Formats are fresh.")
                .replaceAll("\\s*\"command-msg-usage\": \"[^\"]*\",", "")
                .replaceFirst("\\{", "{\n  \"stray\": \"x\",");
        Files.writeString(data.resolve("messages.json"), messages);
        Files.writeString(data.resolve("formats/chat.yml"), "line:\n  text: ['NEW {message}']\n");
        server.send("console: /lpcpro reload", "Alex: hi");
        String output = server.stop();

        assertReceived(output, "console", "messages.json reloaded.");
        assertReceived(output, "console", "Formats are fresh.");
        assertReceived(output, "Alex", "NEW hi");
        String merged = Files.readString(data.resolve("messages.json"));
        // After the reload, the removed key is back, the edit is kept and the stray key is
        // dropped.
        assertTrue(merged.contains("\"command-msg-usage\"") && merged.contains("Formats are fresh."), merged);
        assertFalse(merged.contains("stray"), merged);
    }

    @Test
    void reloadNeedsItsPermissionAndAnythingElseGetsTheUsage() throws Exception {
        // The permission is granted in upper case, and the reload after it still succeeds.
        String output = StandIn.run(StandIn.folder(), "join Alex", "Alex: /lpcpro reload", "Alex: /lpcpro foo",
                "Alex: /lpcpro", "tab Alex /lpcpro r", "perm Alex LPCPRO.command.reload", "Alex: /lpcpro reload");
        assertReceived(output, "Alex", "You don't have permission to do that.");
        // Two usage replies: one for the unknown foo and one for no argument.
        assertEquals(2, StandIn.received(output, "Alex").stream().filter(line -> line.contains("Usage: /lpcpro reload")).count());
        assertEquals(List.of("reload"), StandIn.received(output, "tab"));
        // Splitting with limit -1 gives one more piece than there are matches, so exactly one
        // reload happened and the denied first attempt did not reload.
        assertEquals(1, output.split("\\[INFO] messages.json reloaded.", -1).length - 1, output);
        assertReceived(output, "Alex", "Formats reloaded.");
    }
}
