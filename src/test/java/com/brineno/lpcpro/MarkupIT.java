/*
 * Checks that legacy & codes, hex codes and MiniMessage tags in a player's message take effect
 * only with the matching lpcpro.message permission. Denied markup must show as typed, with tags
 * escaped.
 */
package com.brineno.lpcpro;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MarkupIT {

    /** The message part of the chat line that the speaker's own screen shows, in MiniMessage form. */
    private static String message(String output, String speaker) {
        String line = StandIn.received(output, speaker).stream()
                .filter(text -> text.contains("<white>" + speaker + "</white>")).findFirst().orElseThrow();
        // Everything after the format's closing hover and click is the message.
        return line.substring(line.indexOf("</hover></click> ") + "</hover></click> ".length());
    }

    @Test
    void markupInAMessageTakesEffectOnlyWithItsPermissionAndDeniedMarkupShowsAsTyped() throws Exception {
        String output = StandIn.run(StandIn.folder(),
                "join Plain", "join Red", "join Deco", "join Hex",
                "perm Red lpcpro.message.color.red",
                "perm Deco lpcpro.message.decoration.bold", "perm Deco lpcpro.message.reset",
                "perm Hex lpcpro.message.color.#ff8800",
                "Plain: &cred <red>tag <#ff8800>x &#ff8800y &x&f&f&8&8&0&0z &lb",
                "Red: &cred <red>tag &lb",
                "Deco: &lbold <bold>b</bold> &rr <reset>s &cc",
                "Hex: <#ff8800>x &#ff8800y &x&f&f&8&8&0&0z <#ff0000>w &#ff0000v");

        // With no permissions, every tag is escaped with a backslash and every & code stays
        // literal.
        assertEquals("&cred \\<red>tag \\<#ff8800>x &#ff8800y &x&f&f&8&8&0&0z &lb", message(output, "Plain"));
        assertEquals("<red>red </red><red>tag &lb", message(output, "Red"));
        // The bold and reset permissions make &r and <reset> vanish into formatting, while &c
        // stays as text.
        assertEquals("<bold>bold </bold><bold>b</bold> r s &cc", message(output, "Deco"));
        // Only #ff8800 is granted, so all three hex spellings of it apply while #ff0000 stays as
        // typed.
        assertEquals("<#ff8800>x <#ff8800>y </#ff8800><#ff8800>z \\<#ff0000>w &#ff0000v", message(output, "Hex"));
    }
}
