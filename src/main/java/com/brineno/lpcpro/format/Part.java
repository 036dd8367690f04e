package com.brineno.lpcpro.format;

import com.google.common.collect.ImmutableMap;
import com.brineno.lpcpro.adventure.PermissibleHexColorTagResolver;
import com.brineno.lpcpro.adventure.SafeStandardTags;
import com.brineno.lpcpro.adventure.TextColorTagResolver;
import com.brineno.lpcpro.legacy.Legacy;
import com.brineno.lpcpro.legacy.LegacyPostMessageProcessor;
import com.brineno.lpcpro.legacy.LegacyPostProcessor;
import com.brineno.lpcpro.legacy.LegacyPreProcessor;
import com.brineno.lpcpro.rank.ChatRankProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Setter;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.minimessage.tag.standard.StandardTags;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;
import org.spongepowered.configurate.serialize.SerializationException;

/**
 * One configurable piece of a format: MiniMessage text lines, plus optional hover text and one
 * click action.
 */
@ConfigSerializable
public final class Part {

    /**
     * Parses the format's own text and hover with all default MiniMessage tags, wrapped in the
     * legacy pre- and post-processing.
     */
    public static final MiniMessage MINIMESSAGE_PARSER = MiniMessage.builder()
            .preProcessor(new LegacyPreProcessor())
            .postProcessor(new LegacyPostProcessor())
            .build();

    /**
     * Parses only the player's message. With an empty default tag set, a tag works only if the
     * sender's permissions add its resolver.
     */
    private static final MiniMessage EMPTY_MESSAGE_DESERIALIZER = MiniMessage.builder()
            // No default tags; the permitted tags are passed per message
            .tags(TagResolver.empty())
            // Even though we deserialize without tag resolvers, we still want some legacy tags
            .preProcessor(new LegacyPreProcessor())
            .postProcessor(new LegacyPostMessageProcessor())
            .build();

    private static final String ALL_MESSAGE_TAG_RESOLVERS_PERMISSION = "lpcpro.message.*";
    /**
     * Each key is checked with hasPermission on its own and grants its resolver. Keys ending in .*
     * are checked here as those literal strings. Iteration follows insertion order.
     */
    private static final Map<String, TagResolver> MESSAGE_TAG_RESOLVERS_PER_PERMISSION = new ImmutableMap.Builder<String, TagResolver>()
            .put("lpcpro.message.color.*", StandardTags.color())
            .put("lpcpro.message.color.black", TextColorTagResolver.of(NamedTextColor.BLACK))
            .put("lpcpro.message.color.dark_blue", TextColorTagResolver.of(NamedTextColor.DARK_BLUE))
            .put("lpcpro.message.color.dark_green", TextColorTagResolver.of(NamedTextColor.DARK_GREEN))
            .put("lpcpro.message.color.dark_aqua", TextColorTagResolver.of(NamedTextColor.DARK_AQUA))
            .put("lpcpro.message.color.dark_red", TextColorTagResolver.of(NamedTextColor.DARK_RED))
            .put("lpcpro.message.color.dark_purple", TextColorTagResolver.of(NamedTextColor.DARK_PURPLE))
            .put("lpcpro.message.color.gold", TextColorTagResolver.of(NamedTextColor.GOLD))
            .put("lpcpro.message.color.gray", TextColorTagResolver.of(NamedTextColor.GRAY))
            .put("lpcpro.message.color.dark_gray", TextColorTagResolver.of(NamedTextColor.DARK_GRAY))
            .put("lpcpro.message.color.blue", TextColorTagResolver.of(NamedTextColor.BLUE))
            .put("lpcpro.message.color.green", TextColorTagResolver.of(NamedTextColor.GREEN))
            .put("lpcpro.message.color.aqua", TextColorTagResolver.of(NamedTextColor.AQUA))
            .put("lpcpro.message.color.red", TextColorTagResolver.of(NamedTextColor.RED))
            .put("lpcpro.message.color.light_purple", TextColorTagResolver.of(NamedTextColor.LIGHT_PURPLE))
            .put("lpcpro.message.color.yellow", TextColorTagResolver.of(NamedTextColor.YELLOW))
            .put("lpcpro.message.color.white", TextColorTagResolver.of(NamedTextColor.WHITE))
            .put("lpcpro.message.decoration.*", StandardTags.decorations())
            .put("lpcpro.message.decoration.bold", StandardTags.decorations(TextDecoration.BOLD))
            .put("lpcpro.message.decoration.italic", StandardTags.decorations(TextDecoration.ITALIC))
            .put("lpcpro.message.decoration.underlined", StandardTags.decorations(TextDecoration.UNDERLINED))
            .put("lpcpro.message.decoration.strikethrough", StandardTags.decorations(TextDecoration.STRIKETHROUGH))
            .put("lpcpro.message.decoration.obfuscated", StandardTags.decorations(TextDecoration.OBFUSCATED))
            .put("lpcpro.message.reset", StandardTags.reset())
            .put("lpcpro.message.click", StandardTags.clickEvent())
            .put("lpcpro.message.hover", StandardTags.hoverEvent())
            .put("lpcpro.message.keybind", StandardTags.keybind())
            .put("lpcpro.message.translatable", StandardTags.translatable())
            .put("lpcpro.message.insertion", StandardTags.insertion())
            .put("lpcpro.message.rainbow", StandardTags.rainbow())
            .put("lpcpro.message.gradient", StandardTags.gradient())
            .put("lpcpro.message.transition", StandardTags.transition())
            .put("lpcpro.message.font", StandardTags.font())
            .put("lpcpro.message.newline", StandardTags.newline())
            .put("lpcpro.message.selector", StandardTags.selector())
            .put("lpcpro.message.score", SafeStandardTags.SCORE)
            .put("lpcpro.message.nbt", SafeStandardTags.NBT)
            .put("lpcpro.message.pride", SafeStandardTags.PRIDE)
            .put("lpcpro.message.shadow", SafeStandardTags.SHADOW)
            .build();

    /**
     * Curly placeholders are rewritten to these tags in text and hover only. createTagResolver
     * supplies what the tags resolve to.
     */
    private static final Map<String, String> CUSTOM_PLACEHOLDERS = new ImmutableMap.Builder<String, String>()
            .put("{message}", "<message>")
            .put("{blank}", "<blank>")
            .put("{empty}", "<empty>")
            .build();

    /**
     * toComponent joins text with no null check, so every part must have it set.
     */
    @Setter
    private List<String> text;
    private List<String> hover = new ArrayList<>();
    @Setter
    private String click = "";
    private List<String> suggestCmd = new ArrayList<>();
    private List<String> runCmd = new ArrayList<>();
    private List<String> openUrl = new ArrayList<>();
    private List<String> copyToClipboard = new ArrayList<>();

    /**
     * Converts this part to a {@link Component}, replacing its placeholders and
     * attaching the configured hover and click events.
     *
     * @param sender    The sender who sent the message.
     * @param recipient The player who receives the message.
     * @param message   The raw message to put in the {message} placeholder.
     * @return {@link Component} representing this part.
     */
    Component toComponent(Player sender, Player recipient, String message) {
        // Built once and shared by text and hover, so {message} can appear in either. The message
        // is parsed again for each part that calls this.
        TagResolver tagResolver = createTagResolver(sender, message);

        // Lines are joined with newlines: ["a", "b"] becomes "a", a newline, then "b".
        String text = String.join("\n", this.text);
        // From here on, the local text shadows the field.
        text = replacePlaceholders(text, sender, recipient, true);

        final TextComponent.Builder builder = Component.text()
                .content("")
                .append(MINIMESSAGE_PARSER.deserialize(text, tagResolver));

        if (hover != null && !hover.isEmpty()) {
            // Each hover line after the first is preceded by Legacy.DECORATIONS_RESET_TAGS and
            // <white>, so formatting set on one line starts over on the next.
            String hoverText = String.join("\n" + Legacy.DECORATIONS_RESET_TAGS + "<white>", hover);
            hoverText = replacePlaceholders(hoverText, sender, recipient, true);
            builder.hoverEvent(HoverEvent.showText(MINIMESSAGE_PARSER.deserialize(hoverText, tagResolver)));
        }

        // A click string takes precedence over the list options below and must be action:value.
        // For example, run_command:/spawn gives RUN_COMMAND with /spawn. The action must name a
        // ClickEvent.Action constant. Only the first colon splits, so the value may contain
        // colons. An empty click string counts as no click.
        if (click != null && !click.isEmpty()) {
            String[] clickArgs = click.split(":", 2);
            ClickEvent.Action action = ClickEvent.Action.valueOf(clickArgs[0].toUpperCase());
            String clickText = replacePlaceholders(clickArgs[1], sender, recipient, false);

            ClickEvent event = ClickEvent.clickEvent(action, clickText);
            builder.clickEvent(event);
        } else if (suggestCmd != null && !suggestCmd.isEmpty()) {
            String suggestCmdText = String.join("", suggestCmd);
            suggestCmdText = replacePlaceholders(suggestCmdText, sender, recipient, false);
            ClickEvent event = ClickEvent.suggestCommand(suggestCmdText);
            builder.clickEvent(event);
        } else if (runCmd != null && !runCmd.isEmpty()) {
            String runCmdText = String.join("", runCmd);
            runCmdText = replacePlaceholders(runCmdText, sender, recipient, false);
            ClickEvent event = ClickEvent.runCommand(runCmdText);
            builder.clickEvent(event);
        } else if (openUrl != null && !openUrl.isEmpty()) {
            String openUrlText = String.join("", openUrl);
            openUrlText = replacePlaceholders(openUrlText, sender, recipient, false);
            ClickEvent event = ClickEvent.openUrl(openUrlText);
            builder.clickEvent(event);
        } else if (copyToClipboard != null && !copyToClipboard.isEmpty()) {
            String copyToClipboardText = String.join("", copyToClipboard);
            copyToClipboardText = replacePlaceholders(copyToClipboardText, sender, recipient, false);
            ClickEvent event = ClickEvent.copyToClipboard(copyToClipboardText);
            builder.clickEvent(event);
        }

        return builder.build();

    }

    /**
     * Deserializes a {@link Part} from the given {@link ConfigurationNode}.
     *
     * @param node The ConfigurationNode to deserialize from.
     * @return The deserialized Part.
     * @throws SerializationException If an error occurs during deserialization.
     */
    public static Part deserialize(ConfigurationNode node) throws SerializationException {
        // When keys are missing, text and hover come from getList and click comes from getString,
        // which is null when absent. The four list options come from a key match that falls back
        // to an empty list.
        Part part = new Part();
        part.setText(node.node("text").getList(String.class));
        part.setHover(node.node("hover").getList(String.class));
        part.setClick(node.node("click").getString());
        part.setSuggestCmd(getListNodeIgnoreCase(node, "suggest", String.class));
        part.setRunCmd(getListNodeIgnoreCase(node, "run", String.class));
        part.setOpenUrl(getListNodeIgnoreCase(node, "open", String.class));
        part.setCopyToClipboard(getListNodeIgnoreCase(node, "copy", String.class));
        return part;
    }

    /**
     * Sets the hover text for the part.
     *
     * @param hover The hover text to set. If null, an empty list is set.
     */
    public void setHover(List<String> hover) {
        // Null becomes an empty list so toComponent treats absent and empty the same way.
        this.hover = (hover != null) ? hover : new ArrayList<>();
    }

    /**
     * Sets the suggestion command for the part.
     *
     * @param suggestCmd The suggestion command to set. If null, an empty list is set.
     */
    public void setSuggestCmd(List<String> suggestCmd) {
        this.suggestCmd = (suggestCmd != null) ? suggestCmd : new ArrayList<>();
    }

    /**
     * Sets the run command for the part.
     *
     * @param runCmd The run command to set. If null, an empty list is set.
     */
    public void setRunCmd(List<String> runCmd) {
        this.runCmd = (runCmd != null) ? runCmd : new ArrayList<>();
    }

    /**
     * Sets the URL to open for the part.
     *
     * @param openUrl The URL to open. If null, an empty list is set.
     */
    public void setOpenUrl(List<String> openUrl) {
        this.openUrl = (openUrl != null) ? openUrl : new ArrayList<>();
    }

    /**
     * Sets the clipboard content for the part.
     *
     * @param copyToClipboard The clipboard content to set. If null, an empty list is set.
     */
    public void setCopyToClipboard(List<String> copyToClipboard) {
        this.copyToClipboard = (copyToClipboard != null) ? copyToClipboard : new ArrayList<>();
    }

    /**
     * Deserializes a list node with keys ignoring case. Suggest can be either written
     * suggest-cmd, suggest-command, suggest_cmd, suggest_command, suggestcmd, or suggestcommand.
     *
     * @param node          The ConfigurationNode containing the list.
     * @param key           The key to search for (ignoring case).
     * @param type          The class type of the list elements.
     * @param <T>           The type of the list elements.
     * @return The deserialized list.
     * @throws SerializationException If an error occurs during deserialization.
     */
    public static <T> List<T> getListNodeIgnoreCase(ConfigurationNode node, String key, Class<T> type) throws SerializationException {
        // Keys are normalised before comparing. "suggest-cmd" becomes "suggestcmd", then
        // "suggestcommand", then "suggest". "open_url" becomes "open", and "copy-to-clipboard"
        // becomes "copy". The first key in node order that matches wins.
        for (Map.Entry<Object, ? extends ConfigurationNode> entry : node.childrenMap().entrySet()) {
            if (entry.getKey().toString().replace("-", "").replace("_", "").replace("cmd", "command")
                    .replace("command", "").replace("url", "").replace("toclipboard", "")
                    .equalsIgnoreCase(key)) {
                return entry.getValue().getList(type);
            }
        }
        // No matching key gives an empty list, which toComponent treats as no action.
        return new ArrayList<>();
    }

    /**
     * Creates a TagResolver for formatting the message with specified tags.
     *
     * @param sender  The player who sent the message.
     * @param message The raw message sent by the player.
     * @return The TagResolver for formatting the message.
     */
    private TagResolver createTagResolver(Player sender, String message) {
        // blank and empty resolve to nothing, and nl is parsed into a newline tag.
        return TagResolver.resolver(
                Placeholder.parsed("blank", ""),
                Placeholder.parsed("empty", ""),
                Placeholder.parsed("nl", "<newline>"),
                resolveMessagePlaceholder(sender, message));
    }

    /**
     * Creates a TagResolver for handling the {message} tag.
     *
     * @param sender     The player who sent the message.
     * @param rawMessage The raw message sent by the player.
     * @return A TagResolver.Single instance representing the {message} tag.
     */
    private TagResolver.Single resolveMessagePlaceholder(Player sender, String rawMessage) {
        String safeMessage = Legacy.ampersandToPlaceholderInMessage(sender, rawMessage);

        TagResolver tagResolver = providePermittedMessageTags(sender);
        // The message is parsed on its own with only the sender's permitted tags and inserted as a
        // finished component. The format parser therefore never reads the player's raw text as
        // tags.
        Component componentMessage = EMPTY_MESSAGE_DESERIALIZER.deserialize(safeMessage, tagResolver);

        return Placeholder.component("message", componentMessage);
    }

    /**
     * Provides TagResolvers for permitted tags in the message <b>for the given sender</b>.
     * Each tag is granted by its permission in {@link #MESSAGE_TAG_RESOLVERS_PER_PERMISSION}.
     *
     * @param player The player who sent the message.
     * @return A TagResolver for permitted tags.
     */
    private TagResolver providePermittedMessageTags(Player player) {
        List<TagResolver> tagResolvers = new ArrayList<>();

        // The wildcard permission returns the full standard tag set in place of both the
        // per-permission resolvers and the hex resolver below.
        if (player.hasPermission(ALL_MESSAGE_TAG_RESOLVERS_PERMISSION)) {
            return TagResolver.standard();
        }

        for (Map.Entry<String, TagResolver> entry : MESSAGE_TAG_RESOLVERS_PER_PERMISSION.entrySet()) {
            String permission = entry.getKey();
            TagResolver resolver = entry.getValue();

            if (player.hasPermission(permission)) {
                tagResolvers.add(resolver);
            }
        }

        // Always added, with the sender passed in, whether or not any mapped permission matched.
        tagResolvers.add(PermissibleHexColorTagResolver.of(player));

        return TagResolver.resolver(tagResolvers);
    }

    /**
     * Replaces placeholders in the given text with their corresponding values.
     *
     * @param text The text to process.
     * @return The processed text with placeholders replaced.
     */
    private String replacePlaceholders(String text, Player sender, Player recipient, boolean isTextOrHover) {
        // Replace custom placeholders specific to the player
        text = text
                .replace("{prefix}", ChatRankProvider.getRank(sender))
                .replace("{suffix}", ChatRankProvider.getSuffix(sender))
                .replace("{player}", sender.getName())
                .replace("{name}", sender.getName())
                .replace("{sender_name}", sender.getName())
                .replace("{receiver_name}", recipient.getName())
                .replace("{displayname}", Legacy.changeSectionsToAmpersands(sender.getDisplayName()))
                .replace("{world}", sender.getWorld().getName());

        // Replace {message}, {blank} and {empty} with their angle bracket tags
        if (isTextOrHover) {
            text = replaceCurly2AngleBracketPlaceholders(text);
        }

        // Check if PlaceholderAPI is available and replace PlaceholderAPI placeholders
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // Runs after the custom placeholders, so PlaceholderAPI sees the values already
            // substituted. The player's message is never in this text, because {message} became a
            // tag that is resolved later.
            text = PlaceholderAPI.setPlaceholders(sender, text);
            text = PlaceholderAPI.setRelationalPlaceholders(sender, recipient, text);
        }

        // Convert legacy color codes to Adventure
        if (isTextOrHover) {
            // Done after PlaceholderAPI so that legacy codes in its output, and section signs from
            // {displayname}, are converted too. Click values skip this step.
            text = Legacy.changeSectionsToAmpersands(text);
            text = Legacy.legacyToAdventure(text);
        }

        return text;
    }

    /**
     * Replaces curly brackets with angle brackets in the given text.
     *
     * @param text The text where custom placeholders should be replaced.
     * @return The text with custom placeholders replaced.
     */
    private String replaceCurly2AngleBracketPlaceholders(String text) {
        for (Map.Entry<String, String> entry : CUSTOM_PLACEHOLDERS.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }

}
