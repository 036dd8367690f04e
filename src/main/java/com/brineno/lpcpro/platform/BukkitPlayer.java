/*
 * Wraps a CommandSender as an Adventure Audience. It records whether the sender is a Player and,
 * when audiences exist at creation time, the matching Adventure audience; messages and permission
 * checks go through the wrapped sender.
 */
package com.brineno.lpcpro.platform;

import com.brineno.lpcpro.util.Log;
import com.brineno.lpcpro.util.ProException;

import lombok.Getter;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BukkitPlayer implements Audience {

	@Getter
	private final CommandSender sender;
	@Getter
	private final boolean isPlayer;
	@Getter
	private final Player player;
	private final Audience audience;

	public static BukkitPlayer from(final CommandSender sender) {
		return new BukkitPlayer(sender);
	}

	private BukkitPlayer(final CommandSender sender) {
		this.sender = sender;
		this.isPlayer = sender instanceof Player;
		this.player = this.isPlayer ? (Player) sender : null;
		this.audience = BukkitPlatform.hasAudiences() ? BukkitPlatform.getAudiences().sender(sender) : null;
	}

	@Override
	public void sendMessage(@NotNull final Component component) {
		try {
			// True on servers whose CommandSender already implements Audience. In that case the
			// component is sent natively and the fallbacks below are skipped.
			final boolean isCommandSenderAudience = Audience.class.isAssignableFrom(CommandSender.class);
			if (isCommandSenderAudience) {
				this.sender.sendMessage(component);
				return;
			}
		} catch (Throwable t) {
			Log.error("Failed to find Audience class", t);
		}
		// Non-player senders get text with legacy section codes, and an empty result is replaced
		// by "EMPTY ". Players go through the stored Adventure audience.
		if (!this.isPlayer) {
			final String legacy = LegacyComponentSerializer.legacySection().serialize(component);
			this.sender.sendMessage(legacy.isEmpty() ? "EMPTY " : legacy);
			return;
		}
		this.audience.sendMessage(component);
	}

	public final boolean hasPermission(final String permission) {
		// Braces mark an unresolved variable, so a node such as chat.{group} throws ProException
		// instead of being checked.
		if (permission.contains("{") || permission.contains("}")) {
			throw new ProException("Permission cannot contain variables: " + permission);
		}
		return this.hasPermission0(permission);
	}

	protected boolean hasPermission0(final String permission) {
		return this.sender.hasPermission(permission);
	}

}
