/*
 * Checks, through the packaged server, that the first start in an empty folder downloads the
 * libraries, writes the plug-in's files and leaves bStats' config with enabled: false, and that a
 * later start in the same folder downloads nothing and still delivers chat.
 */
package com.brineno.lpcpro;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertReceived;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartIT {

    @Test
    void firstStartLoadsLibrariesAndWritesItsFilesAndASecondStartDownloadsNothing() throws Exception {
        // StandIn.firstStart runs the start only once and caches its output, so this sees the same
        // run that every other test's libs link to.
        String first = StandIn.firstStart();
        assertTrue(first.contains("Downloading org.xerial:sqlite-jdbc:3.49.1.0.jar"), first);
        assertTrue(first.contains("Downloading net.kyori:adventure-platform-bukkit:4.4.0.jar"), first);
        assertTrue(first.contains("Downloading org.spongepowered:configurate-yaml:4.2.0.jar"), first);
        assertFalse(first.contains("SEVERE"), first);
        // This is the folder firstStart used, so the second start finds every jar already in libs
        // and should print no Downloading line.
        Path folder = Paths.get("target/it/first-start");
        for (String file : new String[] {"config.yml", "messages.json", "sqlite.db", "formats/chat.yml", "formats/msg-sender.yml",
                "formats/msg-receiver.yml", "formats/groups/rename-to-your-rank.yml"}) {
            assertTrue(Files.exists(StandIn.dataFolder(folder).resolve(file)), file);
        }
        assertTrue(Files.readString(folder.resolve("plugins/bStats/config.yml")).contains("enabled: false"));

        // Alex joins and chats; his own copy of the message is printed with the "[Alex] " mark
        // that assertReceived filters on.
        String second = StandIn.run(folder, "join Alex", "Alex: hello");
        assertFalse(second.contains("Downloading"), second);
        assertReceived(second, "Alex", "hello");
        assertFalse(second.contains("SEVERE"), second);
    }
}
