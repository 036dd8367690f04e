/*
 * Holds the process-wide platform instance and the Adventure audience provider in statics. It
 * caches one BukkitPlayer wrapper per registered player UUID, so toPlayer can reuse that wrapper
 * instead of wrapping the sender anew.
 */
package com.brineno.lpcpro.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;

import net.kyori.adventure.platform.bukkit.BukkitAudiences;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class BukkitPlatform {

	@Getter
	private static BukkitPlatform platform;

	private static BukkitAudiences audiences;

	@Getter
	private final Map<UUID, BukkitPlayer> players = new HashMap<>();

	/**
	 * Resolution order: an existing BukkitPlayer is returned as is, and anything that is not a
	 * CommandSender throws. A Player with a registered wrapper gets that wrapper, and every other
	 * sender, such as the console, gets a fresh wrapper on each call.
	 */
	public BukkitPlayer toPlayer(Object sender) {
		if (sender == null) {
			throw new RuntimeException("Cannot convert null sender to BukkitPlayer!");
		}

		if (sender instanceof BukkitPlayer)
			return (BukkitPlayer) sender;
		if (!(sender instanceof CommandSender)) {
			throw new RuntimeException("Can only convert CommandSender to BukkitPlayer, got " + sender.getClass().getSimpleName() + ": " + sender);
		}
		if (sender instanceof Player) {
			final BukkitPlayer target = this.players.get(((Player) sender).getUniqueId());
			if (target != null) {
				return target;
			}
		}
		return BukkitPlayer.from((CommandSender) sender);
	}

	public void registerPlayer(Player player) {
		// A second call for the same UUID replaces the cached wrapper.
		this.players.put(player.getUniqueId(), BukkitPlayer.from(player));
	}

	public static void createAudiences(Plugin plugin) {
		audiences = BukkitAudiences.create(plugin);
	}

	public static void closeAudiences() {
		audiences.close();
	}

	public static  BukkitAudiences getAudiences() {
		return audiences;
	}

	public static boolean hasAudiences() {
		return audiences != null;
	}

	public static void setInstance(final BukkitPlatform instance) {
		BukkitPlatform.platform = instance;
	}

}
