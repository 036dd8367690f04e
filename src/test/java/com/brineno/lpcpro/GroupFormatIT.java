/*
 * Checks that the speaker's primary group picks formats/groups/<group>.yml and supplies {prefix}
 * and {suffix}. This is tested under LuckPerms, under Vault, and with neither plugin, where the
 * default format is used.
 */
package com.brineno.lpcpro;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertReceived;

class GroupFormatIT {

    /** Steve is in group admin, whose format shows the rank texts; Alex is in no group. */
    private static String chat(List<String> plugins) throws Exception {
        Path folder = StandIn.folder();
        Path groups = Files.createDirectories(StandIn.dataFolder(folder).resolve("formats/groups"));
        // The group format shows only the rank texts and the message, so any other text in the
        // output comes from the default format.
        Files.writeString(groups.resolve("admin.yml"), "line:\n  text: ['ADMIN {prefix} {suffix} {message}']\n");
        return StandIn.run(folder, StandIn.NO_UPDATES, plugins, "join Alex", "join Steve",
                "group Steve admin", "prefix Steve <red>[Admin]", "suffix Steve [S]", "Steve: hi", "Alex: yo");
    }

    @Test
    void luckPermsPrimaryGroupPicksTheFormatAndGivesPrefixAndSuffix() throws Exception {
        String output = chat(List.of("LuckPerms"));
        assertReceived(output, "Alex", "ADMIN <red>[Admin] [S] hi");
        // Alex has no group under LuckPerms, so the default format shows group default and its
        // no-prefix fallback.
        assertReceived(output, "Alex", "<hover:show_text:'<red>LuckPerms detected. Group: default'>No prefix found");
        assertReceived(output, "Alex", "<white>Alex</white><gray>:</gray></hover></click> yo");
    }

    @Test
    void vaultPrimaryGroupPicksTheFormatWithTheGroupAsRankAndTheChatSuffix() throws Exception {
        String output = chat(List.of("Vault"));
        // Under Vault the {prefix} slot shows the group name admin instead of the <red>[Admin]
        // prefix, while the suffix still comes through.
        assertReceived(output, "Alex", "ADMIN admin [S] hi");
        assertReceived(output, "Steve", "<white>Alex</white><gray>:</gray></hover></click> yo");
    }

    @Test
    void withoutPermissionPluginsTheDefaultFormatShowsTheFallbacks() throws Exception {
        String output = chat(List.of());
        assertReceived(output, "Alex", "<hover:show_text:'<red>No permissions plugin detected.'>No prefix found");
        // Without a permissions plugin, Steve's line uses the default format, not admin.yml.
        assertReceived(output, "Alex", "<white>Steve</white><gray>:</gray></hover></click> hi");
    }
}
