/*
 * Checks that DatabaseConfigLoader copies the bundled database.yml into an empty folder and reads
 * its defaults, and that after the file is edited the next load returns the edited values.
 */
package com.brineno.lpcpro.database;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DatabaseConfigLoaderTest {

    /** A plugin whose jar resources are the bundled ones. */
    private static final JavaPlugin PLUGIN = new JavaPlugin() {
        @Override
        public InputStream getResource(String filename) {
            // Reads resources from the test class path, which holds the main resources, so no
            // plug-in jar is needed for load to find database.yml.
            return DatabaseConfigLoaderTest.class.getClassLoader().getResourceAsStream(filename);
        }
    };

    @Test
    void aFreshFolderGetsTheBundledDefaultAndAnEditedFileIsRead(@TempDir Path folder) throws Exception {
        DatabaseConfig fresh = new DatabaseConfigLoader(folder.toFile()).load(PLUGIN);
        assertEquals("local", fresh.type);
        assertEquals("localhost:3306", fresh.host);
        // The written file must equal the bundled resource text exactly, so a rewritten or
        // reformatted copy would fail.
        assertEquals(Files.readString(Path.of("src/main/resources/database.yml")), Files.readString(folder.resolve("database.yml")));

        Files.writeString(folder.resolve("database.yml"), "type: mysql\nhost: db:3307\nusername: chat\n");
        DatabaseConfig edited = new DatabaseConfigLoader(folder.toFile()).load(PLUGIN);
        assertEquals("mysql", edited.type);
        assertEquals("db:3307", edited.host);
        assertEquals("chat", edited.username);
        // The edited file has no password key, so the loader must give the empty string here, not
        // null.
        assertEquals("", edited.password);
    }
}
