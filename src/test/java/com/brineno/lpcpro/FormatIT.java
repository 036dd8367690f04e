/*
 * Checks a custom formats/chat.yml. Four parts are joined by the part separator, each with its own
 * text, hover and click action. Placeholders are filled per sender and per receiver, and
 * PlaceholderAPI placeholders are resolved only when that plugin is present.
 */
package com.brineno.lpcpro;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertReceived;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FormatIT {

    /**
     * Part b sets an empty click and a suggest-command, and the output shows only the suggestion.
     * Its {blank}{empty} leave nothing behind ("to Alex").
     */
    private static final String CHAT_FORMAT = String.join("\n",
            "part-separator: ' | '",
            "a:",
            "  text: ['&c{player}', '&#00ff00{name}']",
            "  hover: ['<gold>{displayname}', 'in {world}']",
            "  click: 'run_command:/msg {player} hi'",
            "b:",
            "  text: ['to {receiver_name}{blank}{empty}']",
            "  click: ''",
            "  suggest-command: ['/msg {sender_name} ']",
            "c:",
            "  text: ['%player_name% {message}']",
            "  open_url: ['https://example.org/{player}']",
            "d:",
            "  text: ['x']",
            "  copy-to-clipboard: ['{player}']");

    /**
     * Writes the format, then has Steve say hello with Alex online. The plugins argument names the
     * plugins present on the server.
     */
    private static String chat(List<String> plugins) throws Exception {
        Path folder = StandIn.folder();
        Files.createDirectories(StandIn.dataFolder(folder).resolve("formats"));
        Files.writeString(StandIn.dataFolder(folder).resolve("formats/chat.yml"), CHAT_FORMAT);
        return StandIn.run(folder, StandIn.NO_UPDATES, plugins, "join Alex", "join Steve", "Steve: hello");
    }

    @Test
    void formatPartsRenderHoverClickSeparatorAndPlaceholdersPerReceiver() throws Exception {
        String output = chat(List.of("PlaceholderAPI"));
        assertReceived(output, "Alex", "<click:run_command:'/msg Steve hi'><hover:show_text:'<gold>Steve<br>");
        assertReceived(output, "Alex", "<white>in world'>");
        assertReceived(output, "Alex", "<red>Steve<br>");
        assertReceived(output, "Alex", "<#00ff00>Steve</#00ff00>");
        // Part b names the receiver, so Alex sees "to Alex" while Steve, checked next, sees "to
        // Steve".
        assertReceived(output, "Alex", " | <click:suggest_command:'/msg Steve '>to Alex</click> | "
                + "<click:open_url:'https://example.org/Steve'>Steve hello</click> | <click:copy_to_clipboard:'Steve'>x");
        assertReceived(output, "Steve", "<click:suggest_command:'/msg Steve '>to Steve</click>");
        // The line ends with part d, so no separator follows the last part.
        assertTrue(StandIn.received(output, "Alex").get(0).endsWith("'Steve'>x"), output);
    }

    @Test
    void placeholderApiPlaceholdersStayWithoutPlaceholderApi() throws Exception {
        // Without PlaceholderAPI, %player_name% stays literal while the plugin's own {message} is
        // still filled.
        assertReceived(chat(List.of()), "Alex", ">%player_name% hello</click>");
    }
}
