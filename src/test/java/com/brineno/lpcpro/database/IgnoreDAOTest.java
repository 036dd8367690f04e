/*
 * Exercises IgnoreDAO against a SQLite file in a temp folder: pairs are written through one
 * connection, then the file is reopened to check what loadAll rebuilds.
 */
package com.brineno.lpcpro.database;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class IgnoreDAOTest {

    private static final UUID ALEX = UUID.randomUUID();
    private static final UUID STEVE = UUID.randomUUID();
    private static final UUID SAM = UUID.randomUUID();

    @Test
    void pairsAreStoredRemovedAndLoadedBackIntoAMutableMap(@TempDir Path folder) throws Exception {
        String url = "jdbc:sqlite:" + folder.resolve("sqlite.db");
        try (Connection connection = DriverManager.getConnection(url)) {
            IgnoreDAO dao = new IgnoreDAO(connection);
            dao.addIgnored(ALEX, STEVE);
            // Adding the same pair twice must not fail.
            dao.addIgnored(ALEX, STEVE);
            dao.addIgnored(ALEX, SAM);
            dao.addIgnored(STEVE, ALEX);
            // Removing STEVE's only pair must leave STEVE out of the loaded map rather than mapped
            // to an empty set; removing SAM to ALEX, never added, must do nothing.
            dao.removeIgnored(STEVE, ALEX);
            dao.removeIgnored(SAM, ALEX);
        }
        // A second connection shows the pairs were stored in the file, not only held by the first
        // connection.
        try (Connection connection = DriverManager.getConnection(url)) {
            Map<UUID, Set<UUID>> ignored = new IgnoreDAO(connection).loadAll();
            assertEquals(Map.of(ALEX, Set.of(STEVE, SAM)), ignored);
            // These calls throw if loadAll hands back immutable collections, so they check that
            // both the outer map and the inner sets can be changed.
            ignored.get(ALEX).remove(SAM);
            ignored.put(STEVE, new HashSet<>(Set.of(SAM)));
        }
    }
}
