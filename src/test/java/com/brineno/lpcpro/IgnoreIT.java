/*
 * Checks ignoring end to end across two server starts on the same folder, so the stored pair must
 * survive a restart. Also checks every refusal message of /ignore and /unignore.
 */
package com.brineno.lpcpro;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertNotReceived;
import static com.brineno.lpcpro.StandIn.assertReceived;

class IgnoreIT {

    @Test
    void ignoringStopsChatMsgAndReplyAndSurvivesARestartUntilUnignored() throws Exception {
        Path folder = StandIn.folder();
        // Alex messages Steve first so that Steve has a reply partner. After the ignore, Steve's
        // chat, /msg and /r must all miss Alex.
        String first = StandIn.run(folder, "join Alex", "join Steve", "perm Alex lpcpro.command.msg",
                "perm Alex lpcpro.command.ignore", "perm Steve lpcpro.command.msg", "perm Steve lpcpro.command.reply",
                "Alex: /msg Steve hi", "Alex: /ignore Steve", "Steve: hello", "Steve: /msg Alex psst", "Steve: /r psst");
        assertReceived(first, "Alex", "You are now ignoring Steve.");
        // Steve still sees his own chat line.
        assertReceived(first, "Steve", "</click> hello");
        assertNotReceived(first, "Alex", "hello");
        assertNotReceived(first, "Alex", "psst");
        assertReceived(first, "Steve", "Alex is ignoring you.");

        // On this second start no /ignore is issued, so the blocking before /unignore comes from
        // the stored pair.
        String second = StandIn.run(folder, "join Alex", "join Steve", "perm Alex lpcpro.command.msg",
                "perm Alex lpcpro.command.unignore", "perm Steve lpcpro.command.msg", "perm Steve lpcpro.command.reply",
                "Steve: hello", "Steve: /msg Alex psst",
                "Alex: /msg Steve hi", "Steve: /r psst", "Alex: /unignore Steve", "Steve: welcome back", "Steve: /r back");
        assertNotReceived(second, "Alex", "hello");
        assertNotReceived(second, "Alex", "psst");
        assertReceived(second, "Steve", "Alex is ignoring you.");
        assertReceived(second, "Alex", "You are no longer ignoring Steve.");
        assertReceived(second, "Alex", "</click> welcome back");
        // After /unignore, both chat and /r reach Alex again.
        assertReceived(second, "Alex", "[Steve -> me]§r back");
    }

    @Test
    void refusals() throws Exception {
        // Each command with Steve appears twice in a row, so the second attempt meets the
        // already-ignoring or not-ignoring refusal.
        String output = StandIn.run(StandIn.folder(), "join Alex", "join Steve",
                "perm Alex lpcpro.command.ignore", "perm Alex lpcpro.command.unignore", "Alex: /ignore", "Alex: /ignore Bob", "Alex: /ignore Alex", "Alex: /ignore Steve", "Alex: /ignore Steve",
                "Alex: /unignore", "Alex: /unignore Bob", "Alex: /unignore Alex", "Alex: /unignore Steve", "Alex: /unignore Steve",
                "tab Alex /ignore S");
        // "Player Bob is not online." is listed once, so a single match in Alex's output satisfies
        // it for both commands.
        for (String text : new String[] {"Usage: /ignore <player>", "Player Bob is not online.", "You cannot ignore yourself.",
                "You are already ignoring Steve.", "Usage: /unignore <player>", "You cannot unignore yourself.",
                "You are not ignoring Steve."}) {
            assertReceived(output, "Alex", text);
        }
        // Completing "S" must offer Steve.
        assertReceived(output, "tab", "Steve");
    }
}
