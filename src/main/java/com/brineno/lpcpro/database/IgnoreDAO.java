/*
 * Persists ignore pairs in the ignored_players table over a JDBC connection that is passed in. The
 * constructor creates the table, loadAll reads every row into a player-to-ignored map, and
 * addIgnored and removeIgnored each write one row through a shared update helper. UUIDs are stored
 * in their string form. The connection is used but not closed here; only statements and result
 * sets are closed.
 */
package com.brineno.lpcpro.database;

import com.brineno.lpcpro.util.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stores who ignores whom, one row per pair. Failures after construction are logged, so the
 * in-memory state in MessageManager keeps working.
 */
public class IgnoreDAO {

	private final Connection connection;

	public IgnoreDAO(Connection connection) throws SQLException {
		this.connection = connection;
		try (Statement statement = connection.createStatement()) {
			// The composite primary key keeps each (player, ignored) pair at most once. A failure
			// here propagates from the constructor, unlike in the other methods.
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS ignored_players ("
					+ "player TEXT NOT NULL, ignored TEXT NOT NULL, PRIMARY KEY (player, ignored))");
		}
	}

	/**
	 * Every stored pair, as player to the players they ignore. The map and its sets are mutable.
	 */
	public Map<UUID, Set<UUID>> loadAll() {
		Map<UUID, Set<UUID>> ignored = new HashMap<>();
		try (Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("SELECT player, ignored FROM ignored_players")) {
			while (rows.next()) {
				// Rows for the same player share one set, e.g. rows (A,B) and (A,C) give A -> {B,
				// C}.
				ignored.computeIfAbsent(UUID.fromString(rows.getString("player")), k -> new HashSet<>())
						.add(UUID.fromString(rows.getString("ignored")));
			}
		} catch (SQLException e) {
			// On failure the map keeps whatever rows were read before it, possibly none.
			Log.error("Failed to load ignored players.", e);
		}
		return ignored;
	}

	public void addIgnored(UUID player, UUID ignored) {
		// INSERT OR IGNORE turns a repeat of a stored pair into a no-op instead of a key
		// violation.
		update("INSERT OR IGNORE INTO ignored_players (player, ignored) VALUES (?, ?)", player, ignored);
	}

	public void removeIgnored(UUID player, UUID ignored) {
		// Deleting a pair that is not stored affects zero rows and is not an error.
		update("DELETE FROM ignored_players WHERE player = ? AND ignored = ?", player, ignored);
	}

	private void update(String sql, UUID player, UUID ignored) {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, player.toString());
			statement.setString(2, ignored.toString());
			statement.executeUpdate();
		} catch (SQLException e) {
			Log.error("Failed to store ignored player.", e);
		}
	}
}
