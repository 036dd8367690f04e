/*
 * Looks up a player's chat suffix, rank and primary group. Each lookup tries LuckPerms first, then
 * Vault, depending on which plugin is loaded. When nothing is found, getSuffix and getRank return
 * a MiniMessage string for a dark red notice whose hover explains what was detected, so the
 * fallback can be placed into a format like any other value. getGroup falls back to plain text
 * instead.
 */
package com.brineno.lpcpro.rank;

import com.brineno.lpcpro.legacy.LegacyPostProcessor;
import com.brineno.lpcpro.legacy.LegacyPreProcessor;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class ChatRankProvider {

	/**
	 * Strict MiniMessage with legacy pre- and post-processors. In this class it is used only to
	 * serialize the fallback notices built below into strings.
	 */
	private static final MiniMessage MM = MiniMessage.builder()
			.strict(true)
			.preProcessor(new LegacyPreProcessor())
			.postProcessor(new LegacyPostProcessor())
			.build();

	private ChatRankProvider() {
	}

	/**
	 * LuckPerms wins when both plugins are loaded. A missing LuckPerms suffix yields a notice
	 * whose click suggests the command to set one; for example, group admin gives "/lp group admin
	 * meta setsuffix ".
	 */
	public static String getSuffix(Player player) {
		if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
			LuckPerms luckPerms = LuckPermsProvider.get();
			CachedMetaData luckPermsData = luckPerms.getPlayerAdapter(Player.class).getMetaData(player);
			if (luckPermsData.getSuffix() != null) {
				return luckPermsData.getSuffix();
			} else {
				return MM.serialize(Component.text("No suffix found", NamedTextColor.DARK_RED)
					.hoverEvent(HoverEvent.showText(Component.text("LuckPerms detected. Group: " + luckPermsData.getPrimaryGroup(), NamedTextColor.RED)))
					.clickEvent(ClickEvent.suggestCommand("/lp group " + luckPermsData.getPrimaryGroup() + " meta setsuffix ")));
			}
		}
		// Under Vault, a missing Chat registration returns the plain marker [NO-PROVIDER-FOUND].
		// Otherwise the suffix for the player's current world is returned exactly as Vault gives
		// it.
		if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
			RegisteredServiceProvider<Chat> provider = Bukkit.getServicesManager().getRegistration(Chat.class);
			if (provider == null) return "[NO-PROVIDER-FOUND]";
			Chat chat = provider.getProvider();
			if (chat != null) {
				return chat.getPlayerSuffix(player.getWorld().getName(), player);
			} else {
				return MM.serialize(Component.text("No suffix found", NamedTextColor.DARK_RED)
					.hoverEvent(HoverEvent.showText(Component.text("Vault detected", NamedTextColor.RED))));
			}
		}
		return MM.serialize(Component.text("No suffix found", NamedTextColor.DARK_RED)
				.hoverEvent(HoverEvent.showText(Component.text("No permissions plugin detected.", NamedTextColor.RED))));
	}

	/**
	 * Uses the same fallback order as getSuffix. With LuckPerms the result is the prefix, but with
	 * Vault it is the primary group name for the player's world, and the notice appears only when
	 * the permission provider lacks group support.
	 */
	public static String getRank(Player player) {
		if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
			LuckPerms luckPerms = LuckPermsProvider.get();
			CachedMetaData luckPermsData = luckPerms.getPlayerAdapter(Player.class).getMetaData(player);
			if (luckPermsData.getPrefix() != null) {
				return luckPermsData.getPrefix();
			} else {
				return MM.serialize(Component.text("No prefix found", NamedTextColor.DARK_RED)
					.hoverEvent(HoverEvent.showText(Component.text("LuckPerms detected. Group: " + luckPermsData.getPrimaryGroup(), NamedTextColor.RED)))
					.clickEvent(ClickEvent.suggestCommand("/lp group " + luckPermsData.getPrimaryGroup() + " meta setprefix ")));
			}
		}
		if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
			RegisteredServiceProvider<Permission> provider = Bukkit.getServicesManager().getRegistration(Permission.class);
			if (provider == null) return "[NO-PROVIDER-FOUND]";
			Permission permission = provider.getProvider();
			if (permission.hasGroupSupport()) {
				return permission.getPrimaryGroup(player.getWorld().getName(), player);
			} else {
				return MM.serialize(Component.text("No prefix found", NamedTextColor.DARK_RED)
					.hoverEvent(HoverEvent.showText(Component.text("Vault detected", NamedTextColor.RED))));
			}
		}
		return MM.serialize(Component.text("No prefix found", NamedTextColor.DARK_RED)
				.hoverEvent(HoverEvent.showText(Component.text("No permissions plugin detected.", NamedTextColor.RED))));
	}

	/**
	 * Returns plain names rather than notices: the LuckPerms primary group, or the Vault primary
	 * group. It returns the marker [NO-PROVIDER-FOUND] when Vault has no Permission registration,
	 * and "default" when neither plugin is loaded or Vault lacks group support.
	 */
	public static String getGroup(Player player) {
		if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
			LuckPerms luckPerms = LuckPermsProvider.get();
			CachedMetaData luckPermsData = luckPerms.getPlayerAdapter(Player.class).getMetaData(player);
			return luckPermsData.getPrimaryGroup();
		}
		if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
			RegisteredServiceProvider<Permission> provider = Bukkit.getServicesManager().getRegistration(Permission.class);
			if (provider == null) return "[NO-PROVIDER-FOUND]";
			Permission permission = provider.getProvider();
			if (permission.hasGroupSupport()) {
				return permission.getPrimaryGroup(player.getWorld().getName(), player);
			}
		}
		return "default";
	}
}
