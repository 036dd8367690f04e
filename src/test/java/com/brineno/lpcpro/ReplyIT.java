/*
 * Checks that /r and /reply answer the last private-message partner from either side. Also checks
 * the refusals for no partner, no text, and a partner who went offline.
 */
package com.brineno.lpcpro;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertReceived;

class ReplyIT {

    @Test
    void replyGoesToTheLastPartnerEitherWay() throws Exception {
        // Steve has no msg permission, so his partner comes only from receiving Alex's message.
        String output = StandIn.run(StandIn.folder(), "join Alex", "join Steve", "perm Alex lpcpro.command.msg",
                "perm Alex lpcpro.command.reply", "perm Steve lpcpro.command.reply", "Alex: /msg Steve hi", "Steve: /r back", "Alex: /reply again");
        assertReceived(output, "Alex", "[Steve -> me]§r back");
        assertReceived(output, "Steve", "[Alex -> me]§r again");
    }

    @Test
    void refusals() throws Exception {
        // "/r nobody" comes before any message, so Alex has no partner yet.
        String output = StandIn.run(StandIn.folder(), "join Alex", "join Steve", "perm Alex lpcpro.command.msg",
                "perm Alex lpcpro.command.reply", "perm Steve lpcpro.command.reply", "Alex: /r nobody", "Alex: /msg Steve hi", "Steve: /r", "quit Steve", "Alex: /r gone");
        assertReceived(output, "Alex", "You have no one to reply to.");
        assertReceived(output, "Steve", "Usage: /r <message>");
        // The partner is offline, so the text names their UUID.
        assertReceived(output, "Alex", "Player 5627dd98-e6be-3c21-b8a8-e92344183641 is not online.");
    }
}
