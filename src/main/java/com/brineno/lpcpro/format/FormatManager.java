package com.brineno.lpcpro.format;

import com.brineno.lpcpro.util.FileUtil;
import com.brineno.lpcpro.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

/**
 * Static registry of loaded formats, keyed by file name without ".yml". Files in the groups folder
 * are keyed the same way, so group name lookups find them.
 */
public final class FormatManager {
    /**
     * Relative to the working directory. It must point at the same folder loadFormats creates
     * under "plugins/LPC-Pro", or the walk misses the copied defaults.
     */
    private static final Path FORMATS_DIR = Paths.get("plugins/LPC-Pro/formats");

    /**
     * loadFormats only adds or overwrites entries, so a format whose file was removed stays in the
     * map.
     */
    private static final Map<String, Format> formats = new HashMap<>();

    // prevents instantiation of this class
    private FormatManager() {
        throw new UnsupportedOperationException("Utility class should not be instantiated.");
    }

    /**
     * Retrieves the appropriate format for a given player based on their primary group.
     *
     * @param player The player whose format is to be retrieved.
     * @return The corresponding Format object for the player's primary group, or default format if not found.
     */
    public static Format getFormat(Player player) {
        // Check if LuckPerms is available and retrieve the format based on the player's primary group
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            // LuckPerms is asked first. Its primary group name is used directly as a format key,
            // so a file named admin.yml applies to the group admin.
            LuckPerms api = LuckPermsProvider.get();
            String primaryGroup = api.getPlayerAdapter(Player.class).getMetaData(player).getPrimaryGroup();
            if (formats.get(primaryGroup) != null) {
                return formats.get(primaryGroup);
            }
        }

        // Otherwise try the primary group reported by Vault
        if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
            // Vault is consulted only when LuckPerms is absent or has no format for the player's
            // primary group.
            Permission permission = Bukkit.getServicesManager().getRegistration(Permission.class).getProvider();
            String primaryGroup = permission.getPrimaryGroup(player);
            if (formats.get(primaryGroup) != null) {
                return formats.get(primaryGroup);
            }
        }


        // Return the default format if no format matches the player's primary group
        return formats.get("chat");
    }

    /**
     * Loads formats from the formats directory and stores them in a HashMap.
     * If the directory or the default files do not exist, it creates them from the internal defaults.
     */
    public static void loadFormats() {
        // Create or get the formats directory
        File formatsFolder = FileUtil.getOrCreateDirectory(new File("plugins/LPC-Pro", "formats"));

        // Check if the folder is empty (no files or sub-directories)
        if (formatsFolder.listFiles() == null || formatsFolder.listFiles().length == 0) {
            // Call the utility method to copy the default global chat format
            FileUtil.copyDefaultGlobalChatFormat(formatsFolder);
        }

        File chatFile = new File(formatsFolder, "chat.yml");
        File msgReceiverFile = new File(formatsFolder, "msg-receiver.yml");
        File msgSenderFile = new File(formatsFolder, "msg-sender.yml");

        // Check if the required files exist and copy defaults if they don't
        if (!chatFile.exists()) {
            // Each built-in file is restored on its own, so deleting one default does not touch
            // the others.
            FileUtil.copyDefaultGlobalChatFormat(formatsFolder);
        }
        if (!msgReceiverFile.exists()) {
            FileUtil.copyInternalMsgReceiverFormat(formatsFolder);
        }
        if (!msgSenderFile.exists()) {
            FileUtil.copyInternalMsgSenderFormat(formatsFolder);
        }

        // Create or get the groups directory
        File groupsFolder = FileUtil.getOrCreateDirectory(new File(formatsFolder, "groups"));

        // Check if the folder is empty (no files or sub-directories)
        if (groupsFolder.listFiles() == null || groupsFolder.listFiles().length == 0) {
            // Call the utility method to copy the default group format
            FileUtil.copyInternalGroupFormat(groupsFolder);
        }

        // Walk through the file tree under FORMATS_DIR; the stream is closed when done
        try (Stream<Path> paths = Files.walk(FORMATS_DIR)) {
            paths
                    .filter(path -> path.toString().endsWith(".yml"))
                    .forEach(FormatManager::loadFormatFromFile);
        } catch (IOException e) {
            Log.error("Failed to load formats from directory: " + FORMATS_DIR, e);
        }
    }

    /**
     * Loads one file into the map. Configurate's load and deserialization errors are IOExceptions,
     * so a bad file is logged and the walk goes on with the rest.
     */
    private static void loadFormatFromFile(Path path) {
        try {
            // Initialize the YamlConfigurationLoader with the file path
            YamlConfigurationLoader loader = YamlConfigurationLoader.builder().path(path).build();
            ConfigurationNode rootNode = loader.load();

            // Deserialize the format from the configuration node
            String formatName = path.getFileName().toString().replace(".yml", "");
            // The key is the bare file name, e.g. groups/admin.yml gives admin.
            Format format = Format.deserialize(rootNode);

            // Store the deserialized format in the map
            formats.put(formatName, format);

            // Log a message indicating that the format has been loaded
            Path relativePath = FORMATS_DIR.relativize(path);
            // Uses forward slashes on every platform, e.g. groups/admin.yml on Windows too.
            Log.info("Loaded format: " + relativePath.toString().replace(File.separatorChar, '/'));
        } catch (IOException e) {
            Log.error("Failed to load format from file: " + path, e);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect getFormat.
     */
    public static Map<String, Format> getFormats() {
        return formats;
    }
}
