/*
 * Tracks private-message partners in memory and keeps a per-player ignore list. The ignore list is
 * loaded once from the IgnoreDAO at construction, and every ignore or unignore then changes the
 * cache and the DAO together.
 */
package com.brineno.lpcpro.message;

import com.brineno.lpcpro.database.IgnoreDAO;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MessageManager {

	private final IgnoreDAO dao;
	private final Map<UUID, Set<UUID>> ignored;
	/**
	 * Not persisted. Each new message overwrites the previous partner, and a player with no entry
	 * gets null.
	 */
	private final Map<UUID, UUID> lastMessageMap = new HashMap<>();

	public MessageManager(IgnoreDAO dao) {
		this.dao = dao;
		ignored = dao.loadAll();
	}

	public void setLastMessaged(UUID sender, UUID receiver) {
		lastMessageMap.put(sender, receiver);
	}

	public UUID getLastMessaged(UUID player) {
		return lastMessageMap.get(player);
	}

	public void ignore(UUID player, UUID toIgnore) {
		ignored.computeIfAbsent(player, k -> new HashSet<>()).add(toIgnore);
		dao.addIgnored(player, toIgnore);
	}

	public void unignore(UUID player, UUID toUnignore) {
		// When the player has no set, the removal runs on a throwaway empty set, so only the DAO
		// call has an effect.
		ignored.getOrDefault(player, new HashSet<>()).remove(toUnignore);
		dao.removeIgnored(player, toUnignore);
	}

	public boolean isIgnoring(UUID player, UUID other) {
		return ignored.getOrDefault(player, new HashSet<>()).contains(other);
	}

	public Set<UUID> getIgnored(UUID player) {
		Set<UUID> original = ignored.get(player);
		return original == null ? Collections.emptySet() : Collections.unmodifiableSet(original);
	}
}
