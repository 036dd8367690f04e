package com.brineno.lpcpro.language;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brineno.lpcpro.format.Part;
import com.brineno.lpcpro.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.JoinConfiguration;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Centralized language loader and resolver for messages.json.
 * Handles loading, synchronizing, and retrieving localized MiniMessage components.
 */
public final class Lang {

    private static final String FILE_NAME = "messages.json";
    private static final Gson GSON_PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    /**
     * Starts empty, so component() called before init returns the missing-key text for every key.
     * Each load replaces the whole object rather than changing it.
     */
    private static JsonObject messages = new JsonObject();

    private Lang() {
    }

    /**
     * Initializes the language system, copying missing keys and values from internal resources.
     *
     * @param plugin the main plugin instance
     */
    public static void init(JavaPlugin plugin) {
        load(plugin);
        Log.info("messages.json loaded.");
    }

    /**
     * Reloads the language system from disk and merges missing keys from jar resources.
     *
     * @param plugin the main plugin instance
     */
    public static void reload(JavaPlugin plugin) {
        load(plugin);
        Log.info("messages.json reloaded.");
    }

    /**
     * Returns the component from messages.json with an empty placeholder map.
     * @see Lang#component(String, Map)
     * @param key key
     * @return deserialized component
     */
    public static Component component(String key) {
        return component(key, new HashMap<>());
    }

    /**
     * Returns a deserialized Adventure {@link Component} from a language key in {@code messages.json},
     * applying optional placeholder replacements.
     *
     * <p>The value may be either:
     * <ul>
     *   <li>a single string (converted to a single-line component), or</li>
     *   <li>a list of strings (converted to a multi-line component).</li>
     * </ul>
     * Each string is parsed using {@link Part#MINIMESSAGE_PARSER}.
     *
     * <p><strong>Behavior:</strong>
     * <ul>
     *   <li>If the key is missing, a clear error component is returned.</li>
     *   <li>If the value is neither a primitive string nor a JSON array of strings, a clear error component is returned.</li>
     *   <li>For list values, lines are joined with {@code \n} (newline) using {@link Component#join(JoinConfiguration, Iterable)}.</li>
     * </ul>
     *
     * <p><strong>Placeholders:</strong>
     * For each entry in {@code placeholders}, the exact token {@code {token}} in the string is replaced with
     * {@code value} <em>before</em> MiniMessage deserialization. Replacement is case-sensitive and literal.
     *
     * @param key          the message key in {@code messages.json}
     * @param placeholders map of placeholder names and values used to replace {@code {name}} occurrences
     * @return a deserialized {@link Component}, or an error component when the key is missing or malformed
     */
    public static Component component(String key, Map<String, String> placeholders) {

        // A key set to JSON null is not null here. It is neither primitive nor array, so it ends
        // with the invalid-value text.
        JsonElement value = messages.get(key);
        if (value == null) {
            return Component.text("Missing key in messages.json: " + key);
        }

        // Numbers and booleans are primitives too and render as their string form.
        if (value.isJsonPrimitive()) {
            // Single line
            return deserializeWithPlaceholders(value.getAsString(), placeholders);
        }

        if (value.isJsonArray()) {
            // Multi-line (lore, etc.)
            JsonArray array = value.getAsJsonArray();
            List<Component> lines = new ArrayList<>();
            // Nested arrays, objects and nulls inside the list are skipped. An empty array, or one
            // with no primitives, yields an empty component.
            for (JsonElement element : array) {
                if (element.isJsonPrimitive()) {
                    lines.add(deserializeWithPlaceholders(element.getAsString(), placeholders));
                }
            }
            // Example: ["a", "b"] becomes "a", a newline, then "b", with no trailing newline.
            return Component.join(JoinConfiguration.separator(Component.newline()), lines);
        }

        return Component.text("Invalid value for key in messages.json: " + key);
    }

    /**
     * Replaces placeholders of the form <code>{name}</code> in the given message
     * with their corresponding values and then deserializes the result using
     * MiniMessage.
     *
     * <p>
     * Placeholders are replaced literally (no regex interpretation is applied to
     * their values).
     *
     * @param message      the message string containing placeholders
     * @param placeholders a map of placeholder names and their replacement values
     * @return a {@link Component} representing the deserialized message
     */
    private static Component deserializeWithPlaceholders(String message, Map<String, String> placeholders) {
        // Values are inserted before parsing, so MiniMessage tags inside a value become
        // formatting. Entries apply in map iteration order, so a value containing another {token}
        // may or may not be replaced. A null value makes String.replace throw.
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            message = message.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return Part.MINIMESSAGE_PARSER.deserialize(message);
    }

    /**
     * Loads messages.json from disk and merges missing keys from the jar.
     */
    private static void load(JavaPlugin plugin) {
        File file = new File(plugin.getDataFolder(), FILE_NAME);
        // Must run before the read: on first start it copies the bundled file. If the jar has no
        // copy, the read below fails, is logged, and an empty object is used.
        ensureFileExists(plugin, file);

        // Read from disk
        messages = loadFromFile(file);
        // Load from jar (defaults)
        JsonObject defaultMessages = loadFromJar(plugin);
        // Merge defaults into loaded
        JsonObject merged = mergeWithDefaults(messages, defaultMessages);

        // Save merged back to file if changed
        if (!merged.equals(messages)) {
            // JsonObject equality compares members, not key order. Existing values are kept, so
            // this only fires when keys were added or dropped.
            saveToFile(file, merged);
            Log.info("messages.json synchronized with internal defaults.");
        }
        // Between the two assignments, messages briefly holds the raw file contents. It always
        // ends as the merged result.
        messages = merged;
    }

    /**
     * Ensures the messages.json exists in the plugin folder.
     */
    private static void ensureFileExists(JavaPlugin plugin, File file) {
        if (!file.exists()) {
            try {
                // The data folder may not exist on first start, and Files.copy does not create
                // parent folders.
                Files.createDirectories(file.getParentFile().toPath());
                try (InputStream in = plugin.getResource(FILE_NAME)) {
                    if (in != null) {
                        // Without REPLACE_EXISTING this throws if the file appears in the
                        // meantime; that is caught below.
                        Files.copy(in, file.toPath());
                        Log.info("messages.json created from internal resources.");
                    }
                }
            } catch (IOException e) {
                Log.error("Failed to create messages.json", e);
            }
        }
    }

    /**
     * Reads messages.json from disk.
     */
    private static JsonObject loadFromFile(File file) {
        // FileReader and FileWriter both use UTF-8, the encoding of the bundled file that is
        // copied as is. A file saved in another encoding may read differently.
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            // Malformed JSON or a non-object top level throws an unchecked Gson exception that is
            // not caught here.
            JsonObject loaded = GSON_PRETTY.fromJson(reader, JsonObject.class);
            // An empty file yields null
            return loaded != null ? loaded : new JsonObject();
        } catch (IOException e) {
            Log.error("Failed to load messages.json", e);
            return new JsonObject();
        }
    }

    /**
     * Reads messages.json from internal jar resources as defaults.
     */
    private static JsonObject loadFromJar(JavaPlugin plugin) {
        try (InputStream in = plugin.getResource(FILE_NAME)) {
            if (in != null) {
                return GSON_PRETTY.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            Log.error("Failed to load internal messages.json", e);
        }
        return new JsonObject();
    }

    /**
     * Adds missing keys from defaults to loaded JSON.
     */
    private static JsonObject mergeWithDefaults(JsonObject existing, JsonObject defaults) {
        // Built fresh, so only keys in the defaults survive. Keys found only on disk are dropped,
        // and the file is then rewritten without them.
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : defaults.entrySet()) {
            String key = entry.getKey();
            JsonElement existingValue = existing.get(key);
            // A value on disk wins even when its JSON type differs from the default.
            result.add(key, existingValue != null ? existingValue : entry.getValue());
            if (existingValue == null) {
                Log.info("Added missing key in messages.json: " + key);
            }
        }
        return result;
    }

    /**
     * Saves merged JSON back to messages.json.
     */
    private static void saveToFile(File file, JsonObject data) {
        // FileWriter truncates the file on open. A failure while writing is only logged.
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            GSON_PRETTY.toJson(data, writer);
        } catch (IOException e) {
            Log.error("Failed to save messages.json", e);
        }
    }
}
