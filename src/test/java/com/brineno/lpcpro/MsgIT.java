/*
 * Checks that /msg delivers to both sides in each side's own format, and checks its refusals,
 * aliases and tab completion.
 */
package com.brineno.lpcpro;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertNotReceived;
import static com.brineno.lpcpro.StandIn.assertReceived;
import static org.junit.jupiter.api.Assertions.assertEquals;

class MsgIT {

    @Test
    void privateMessageReachesBothSidesInTheirFormats() throws Exception {
        String output = StandIn.run(StandIn.folder(), "join Alex", "join Steve", "join Sam",
                "perm Alex lpcpro.command.msg", "Alex: /msg Steve hi there");
        assertReceived(output, "Alex", "[me -> Steve]§r hi there");
        assertReceived(output, "Steve", "[Alex -> me]§r hi there");
        // Sam has no part in the conversation and must see nothing.
        assertNotReceived(output, "Sam", "hi there");
    }

    @Test
    void refusalsAliasesAndTabCompletion() throws Exception {
        String output = StandIn.run(StandIn.folder(), "join Alex", "join Steve", "join Sam", "perm Alex lpcpro.command.msg",
                "Sam: /msg Steve no right", "Alex: /msg Steve", "Alex: /msg Bob hi", "Alex: /msg Alex hi", "console: /msg Steve hi",
                "Alex: /tell Steve via tell", "Alex: /w Steve via w",
                "tab Alex /msg s", "tab Alex /m ", "tab Alex /msg Steve h");
        assertReceived(output, "Sam", "You don't have permission to do that.");
        // Sam's refused message must not reach Steve.
        assertNotReceived(output, "Steve", "no right");
        assertReceived(output, "Alex", "Usage: /msg <player> <message>");
        assertReceived(output, "Alex", "Player Bob is not online.");
        assertReceived(output, "Alex", "You cannot message yourself.");
        assertReceived(output, "console", "Only players can use this command.");
        assertReceived(output, "Steve", "[Alex -> me]§r via tell");
        assertReceived(output, "Steve", "[Alex -> me]§r via w");
        // Three completions, in order. A lower-case "s" matches Steve and Sam. An empty argument
        // after the /m alias offers the same two, without Alex himself. The message argument gets
        // nothing.
        assertEquals(java.util.List.of("Steve, Sam", "Steve, Sam", ""), StandIn.received(output, "tab"));
    }
}
