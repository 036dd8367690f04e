/*
 * Delivers a private message to both sides with the msg-sender and msg-receiver formats, without
 * the plugin prefix, then records each player as the other's last partner.
 */
package com.brineno.lpcpro.message;

import com.brineno.lpcpro.format.FormatManager;
import com.brineno.lpcpro.util.Common;

import org.bukkit.entity.Player;

public final class PrivateMessage {

	private PrivateMessage() {
	}

	public static void send(Player sender, Player target, String message, MessageManager manager) {
		Common.sendMessage(sender, FormatManager.getFormats().get("msg-sender").toComponent(sender, target, message), false);
		Common.sendMessage(target, FormatManager.getFormats().get("msg-receiver").toComponent(sender, target, message), false);

		// Stored in both directions, so a later lookup from either player finds the other.
		manager.setLastMessaged(sender.getUniqueId(), target.getUniqueId());
		manager.setLastMessaged(target.getUniqueId(), sender.getUniqueId());
	}

}
