/*
 * Static helpers that register commands in the server's command map and send Adventure components
 * to a sender, optionally preceded by the plugin-prefix language entry.
 */
package com.brineno.lpcpro.util;

import com.brineno.lpcpro.language.Lang;
import com.brineno.lpcpro.platform.BukkitPlatform;

import java.lang.reflect.Field;

import lombok.experimental.UtilityClass;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

@UtilityClass
public class Common {
	
	/**
	 * Reads the server implementation's commandMap field by reflection and registers the command
	 * with its label as the fallback prefix. Any failure is only printed, which leaves the command
	 * unregistered.
	 */
	public static void registerCommand(Command command) {
		try {
			Field commandMapField = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			commandMapField.setAccessible(true);
			CommandMap commandMap = (CommandMap) commandMapField.get(Bukkit.getServer());

			commandMap.register(command.getLabel(), command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or empty components are dropped before any lookup. createAudiences must have run first,
	 * because the audience comes from BukkitPlatform's static provider.
	 */
	public static void sendMessage(final CommandSender sender, final Component message) {
		if (message == null || message.equals(Component.empty())) return;
		final Audience audience = BukkitPlatform.getAudiences().sender(sender);
		Component prefix = Lang.component("plugin-prefix");
		audience.sendMessage(prefix.append(message));
	}

	public static void sendMessage(final CommandSender sender, final Component message, final boolean prefixed) {
		if (message == null || message.equals(Component.empty())) return;
		final Audience audience = BukkitPlatform.getAudiences().sender(sender);
		if (prefixed) {
			Component prefix = Lang.component("plugin-prefix");
            audience.sendMessage(prefix.append(message));
        } else {
			audience.sendMessage(message);
		}
	}
}
