package com.brineno.lpcpro.legacy;

import com.google.common.collect.ImmutableMap;
import com.brineno.lpcpro.adventure.SafeStandardTags;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

/**
 * Utility class for handling legacy color codes ({@code &} and section symbols)
 * and converting them to Adventure-compatible tokens or components.
 * <p>
 * This includes support for:
 * <ul>
 *     <li>Legacy ampersand colors ({@code &} + char)</li>
 *     <li>Legacy section symbols ({@code §} + char)</li>
 *     <li>Hex colors in the format {@code &x&R&R&G&G&B&B} or {@code &#RRGGBB}</li>
 *     <li>MiniMessage placeholder tokens (like {@code <red>}, {@code <#RRGGBB>}, {@code <ampersand>})</li>
 * </ul>
 * </p>
 */
public final class Legacy {

    private Legacy() {
    }

    /**
     * Standard legacy section symbol character ('\u00A7').
     */
    public static final char SECTION = '\u00A7';

    /**
     * Standard ampersand character ('&').
     */
    public static final char AMPERSAND = '&';

    /**
     * Placeholder token used to protect ampersand colors from being processed accidentally.
     */
    public static final String SHADOW = "<ampersand>";

    /**
     * Character used to denote hex colors in some legacy formats.
     */
    public static final char HEX = '#';

    /**
     * Regex pattern that matches any string.
     * <p>Useful for catching the entire string in Adventure {@link Component} operations.</p>
     */
    public static final Pattern ALL_PATTERN = Pattern.compile(".*");

    /**
     * Regex pattern for ampersand color codes.
     * Matches {@code &} followed by a color code, formatting code or hex prefix.
     */
    public static final Pattern AMPERSAND_PATTERN = Pattern.compile("(?i)&([0-9A-FK-ORX#])");

    /**
     * Regex pattern for ampersand color codes in chat messages.
     * Matches {@code &} followed by color, formatting codes, hex codes, or extended hex formats.
     */
    public static final Pattern AMPERSAND_MESSAGE_PATTERN = Pattern.compile("(?i)&([0-9A-FK-OR])|&x(&[A-Fa-f0-9]){6}|&#([A-Fa-f0-9]{6})");

    /**
     * Regex pattern to detect previously shadowed ampersand codes.
     * Matches tokens in the form {@code <ampersand>X}.
     */
    public static final Pattern SHADOW_PATTERN = Pattern.compile("(?i)<ampersand>([0-9A-FK-ORX#])");

    /**
     * Regex pattern for hex color codes in the form {@code &#RRGGBB}.
     */
    public static final Pattern HEX_PATTERN = Pattern.compile("(?i)&#([0-9A-F]{6})");

    /**
     * Regex pattern for Bukkit-style hex color codes in the form {@code &x&R&R&G&G&B&B}.
     */
    public static final Pattern HEX_COLOR_PATTERN = Pattern.compile("(?i)&x(&[0-9A-F]){6}");

    /**
     * Tags used to reset decorations before applying color in MiniMessage.
     * Also resets the shadow when shadow tags are supported.
     */
    public static final String DECORATIONS_RESET_TAGS = SafeStandardTags.hasShadow()
            ? "<!shadow><bold:false><italic:false><underlined:false><strikethrough:false><obfuscated:false>"
            : "<bold:false><italic:false><underlined:false><strikethrough:false><obfuscated:false>";

    /**
     * Map of legacy ampersand color codes to MiniMessage tokens.
     * Includes basic colors, formatting codes, and reset.
     */
    private static final Map<String, String> codeTranslations = new ImmutableMap.Builder<String, String>()
            .put("0", DECORATIONS_RESET_TAGS + "<black>")
            .put("1", DECORATIONS_RESET_TAGS + "<dark_blue>")
            .put("2", DECORATIONS_RESET_TAGS + "<dark_green>")
            .put("3", DECORATIONS_RESET_TAGS + "<dark_aqua>")
            .put("4", DECORATIONS_RESET_TAGS + "<dark_red>")
            .put("5", DECORATIONS_RESET_TAGS + "<dark_purple>")
            .put("6", DECORATIONS_RESET_TAGS + "<gold>")
            .put("7", DECORATIONS_RESET_TAGS + "<gray>")
            .put("8", DECORATIONS_RESET_TAGS + "<dark_gray>")
            .put("9", DECORATIONS_RESET_TAGS + "<blue>")
            .put("a", DECORATIONS_RESET_TAGS + "<green>")
            .put("b", DECORATIONS_RESET_TAGS + "<aqua>")
            .put("c", DECORATIONS_RESET_TAGS + "<red>")
            .put("d", DECORATIONS_RESET_TAGS + "<light_purple>")
            .put("e", DECORATIONS_RESET_TAGS + "<yellow>")
            .put("f", DECORATIONS_RESET_TAGS + "<white>")
            .put("k", "<obfuscated>")
            .put("l", "<bold>")
            .put("m", "<strikethrough>")
            .put("n", "<underlined>")
            .put("o", "<italic>")
            .put("r", DECORATIONS_RESET_TAGS + "<white>")
            .build();

    /**
     * Legacy serializer using ampersands, hex colors, and extended hex formats.
     */
    public static final LegacyComponentSerializer LEGACY_AMPERSAND_SERIALIZER = LegacyComponentSerializer.builder()
            .hexColors()
            .character(AMPERSAND)
            .hexCharacter(HEX)
            .useUnusualXRepeatedCharacterHexFormat()
            .build();

    /**
     * Converts all section symbols ('\u00A7') in the given string to ampersands ('&').
     *
     * @param text input string
     * @return string with section symbols replaced by ampersands
     */
    public static String changeSectionsToAmpersands(String text) {
        // Replaces every section sign, including ones not followed by a code.
        return text.replace(SECTION, AMPERSAND);
    }

    /**
     * Converts ampersand color codes to internal placeholder tokens ({@code <ampersand>X}).
     *
     * @param text input string containing ampersand colors
     * @return string with ampersand codes replaced by placeholders
     */
    public static String ampersandToPlaceholder(String text) {
        StringBuilder builder = new StringBuilder(text);
        // The matcher scans a snapshot, so its indices lag the builder. Each replacement swaps one
        // '&' for SHADOW and adds SHADOW.length() - 1 = 10 chars. Example: "&aHi&l" becomes
        // "<ampersand>aHi<ampersand>l", and the second match moves from index 4 to 14.
        Matcher colorMatcher = AMPERSAND_PATTERN.matcher(builder.toString());

        int matched = 0;
        while (colorMatcher.find()) {
            String color = colorMatcher.group(0);
            builder.replace(colorMatcher.start() + matched, colorMatcher.end() + matched, SHADOW + color.charAt(1));
            matched += SHADOW.length() - 1;
        }
        return builder.toString();
    }

    /**
     * Converts ampersand color codes to placeholder tokens ({@code <ampersand>X}) within a message,
     * respecting player permissions to use certain color codes.
     *
     * <p>If the player lacks permission for a given code, it will be replaced with a placeholder token.</p>
     *
     * @param sender the player sending the message
     * @param text   input string containing ampersand codes
     * @return string with allowed ampersand codes preserved and restricted codes replaced with placeholders
     */
    public static String ampersandToPlaceholderInMessage(Player sender, String text) {
        StringBuilder builder = new StringBuilder(text);
        Matcher colorMatcher = AMPERSAND_MESSAGE_PATTERN.matcher(builder.toString());

        int offset = 0;
        while (colorMatcher.find()) {
            String fullMatch = colorMatcher.group(0);
            char code = fullMatch.charAt(1);
            char lowerCode = Character.toLowerCase(code);

            // Permission node is "lpcpro.message." plus this name. Examples: &c gives "color.red",
            // &n gives "decoration.underlined", &r gives "reset", and &#FF0000 gives
            // "color.#FF0000" with the hex case as typed.
            String codeName;
            String hexColor = "";

            if (lowerCode == HEX || lowerCode == 'x') {
                // &x&R&R&G&G&B&B names the same node as &#RRGGBB.
                hexColor = fullMatch.substring(2);
                codeName = HEX + hexColor.replace(String.valueOf(AMPERSAND), "");
            } else {
                codeName = ChatColor.getByChar(lowerCode).getName().toLowerCase();
            }

            if (codeName.equals("bold") ||
                    codeName.equals("italic") ||
                    codeName.equals("strikethrough") ||
                    codeName.equals("obfuscated")) {
                codeName = "decoration." + codeName;
            } else if (codeName.equals("underline")) {
                codeName = "decoration." + codeName + "d";
            } else if (!codeName.equals("reset")) {
                // Every other code but reset, which gets no category prefix, is a color.
                codeName = "color." + codeName;
            }

            // Permitted codes stay as raw '&' codes. Denied ones become SHADOW + code + hex
            // digits, which AMPERSAND_PATTERN no longer matches. Example: "&#FF0000" grows from 8
            // to 18 chars, a shift of 10.
            if (!sender.hasPermission("lpcpro.message." + codeName)) {
                // Every '&' of the code is shadowed, so &x&f... is restored as typed as well.
                String shadowed = SHADOW + code + hexColor.replace(String.valueOf(AMPERSAND), SHADOW);
                builder.replace(colorMatcher.start() + offset, colorMatcher.end() + offset, shadowed);
                offset += shadowed.length() - fullMatch.length();
            }
        }

        return builder.toString();
    }

    /**
     * Converts legacy color codes (ampersands and hex formats) to Adventure-compatible MiniMessage tokens.
     *
     * @param input input string containing legacy codes
     * @return MiniMessage string
     */
    public static String legacyToAdventure(String input) {
        String result = input;

        // HEX first
        Matcher matcher = HEX_COLOR_PATTERN.matcher(result);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String hexColor = matcher.group().substring(2).replace("&", "");
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<#" + hexColor + ">"));
        }
        matcher.appendTail(sb);
        result = sb.toString();

        // Then old codes
        result = replaceHex(result);
        result = replaceAmpersand(result);

        return result;
    }

    /**
     * Converts placeholder tokens ({@code <ampersand>X}) back into ampersand color codes in an Adventure {@link Component}.
     *
     * @param component component to process
     * @return component with placeholders replaced by ampersand color codes
     */
    static Component placeholderToAmpersand(Component component) {
        // Every text node is rebuilt through the string overload below.
        return component.replaceText(shadowBuilder -> shadowBuilder.match(ALL_PATTERN)
                .replacement((matchResult, replacementBuilder) -> Component.text(placeholderToAmpersand(matchResult.group()))));
    }

    /**
     * Converts placeholder tokens ({@code <ampersand>X}) back into ampersand color codes in a string.
     *
     * @param text input string
     * @return string with placeholders replaced by ampersands
     */
    static String placeholderToAmpersand(String text) {
        Matcher matcher = SHADOW_PATTERN.matcher(text);
        StringBuilder builder = new StringBuilder(text);

        int matched = 0;
        while (matcher.find()) {
            // SHADOW is 11 chars. Only it is replaced with '&' and the code char is kept, so each
            // match shrinks the text by 10. Example: "<ampersand>a" becomes "&a".
            builder.replace(matcher.start() + matched, matcher.end() + matched - 1, String.valueOf(AMPERSAND));
            matched -= SHADOW.length() - 1;
        }
        return builder.toString();
    }

    /**
     * Converts hex color codes ({@code &#RRGGBB}) to MiniMessage tokens with reset.
     *
     * @param input string containing hex codes
     * @return string with MiniMessage tokens
     */
    static String replaceHex(String input) {
        Matcher matcher = HEX_PATTERN.matcher(input);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String hex = matcher.group(1);
            // The replacement holds only tags and hex digits, with no '$' or '\\', so it needs no
            // quoting.
            matcher.appendReplacement(sb, DECORATIONS_RESET_TAGS + "<#" + hex + ">");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Converts ampersand color codes to MiniMessage tokens using {@link #codeTranslations}.
     *
     * @param input string containing ampersand codes
     * @return string with MiniMessage tokens
     */
    static String replaceAmpersand(String input) {
        Matcher matcher = AMPERSAND_PATTERN.matcher(input);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String legacyCode = matcher.group(1);
            // Table keys are lowercase, so "&C" and "&c" translate alike.
            String adventureTag = codeTranslations.get(legacyCode.toLowerCase());
            if (adventureTag == null) {
                // Not a color code (&x or &#), keep the full original match
                matcher.appendReplacement(sb, matcher.group());
                continue;
            }
            matcher.appendReplacement(sb, adventureTag);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
