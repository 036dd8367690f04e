package com.brineno.lpcpro.database;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;
import org.spongepowered.configurate.CommentedConfigurationNode;
import org.spongepowered.configurate.loader.ConfigurationLoader;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

/**
 * Loads database.yml from the plugin's data folder into a DatabaseConfig. If the file is missing,
 * the default bundled in the plugin jar is copied there first. Any failure reaches the caller as a
 * RuntimeException.
 */
public class DatabaseConfigLoader {
    private final File databaseFile;
    private final ConfigurationLoader<CommentedConfigurationNode> loader;

    public DatabaseConfigLoader(File dataFolder) {
        this.databaseFile = new File(dataFolder, "database.yml");
        // The loader is bound to this one path, so load always reads the file that
        // saveDefaultConfigFromJar writes.
        this.loader = YamlConfigurationLoader.builder()
                .path(databaseFile.toPath())
                .build();
    }

    public DatabaseConfig load(JavaPlugin plugin) {
        try {
            // The copy happens only when the file is missing, so the bundled default never
            // overwrites a file that already exists.
            if (!databaseFile.exists()) {
                saveDefaultConfigFromJar(plugin);
            }

            CommentedConfigurationNode root = loader.load();
            // Configurate maps the root node onto the @ConfigSerializable fields of
            // DatabaseConfig.
            DatabaseConfig databaseConfig = root.get(DatabaseConfig.class);
            if (databaseConfig == null) {
                throw new IllegalStateException("❌ Failed to parse database.yml into DatabaseConfig (null returned)");
            }
            return databaseConfig;
        } catch (Exception e) {
            // This catch also wraps the IllegalStateException above, so callers see only
            // RuntimeException, with the real cause attached.
            throw new RuntimeException("Failed to load or create database.yml", e);
        }
    }

    private void saveDefaultConfigFromJar(JavaPlugin plugin) {
        // A null stream from getResource means the jar has no database.yml, and this is reported
        // as FileNotFoundException.
        try (InputStream in = plugin.getResource("database.yml")) {
            if (in == null) {
                throw new FileNotFoundException("Default database.yml not found in plugin JAR.");
            }

            // Files.newOutputStream creates the file, or truncates it if it already exists.
            try (OutputStream out = Files.newOutputStream(databaseFile.toPath())) {
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the len bytes it actually read.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to copy default database.yml", e);
        }
    }
}
