/*
 * Delivers a player's chat message to every online player who is not ignoring the sender,
 * formatting it separately for each receiver. A message from a non-player sender is rejected with
 * a log line and a null result. The message is then given a plain console line.
 */
package com.brineno.lpcpro.channel;

import com.brineno.lpcpro.BukkitPlugin;
import com.brineno.lpcpro.format.Format;
import com.brineno.lpcpro.format.FormatManager;
import com.brineno.lpcpro.message.MessageManager;
import com.brineno.lpcpro.platform.BukkitPlatform;
import com.brineno.lpcpro.platform.BukkitPlayer;
import com.brineno.lpcpro.util.Log;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Channel {

    private static final String GENERAL_CHANNEL = "general";

    public ChatMessage sendMessage(ChatMessage chatMessage) {
        if (!(chatMessage.getSender() instanceof Player)) {
            Log.info("Sender is not a player!");
            return null;
        }

        Player player = (Player) chatMessage.getSender();

        // The online players are copied into a new set so that removeIf below can change it.
        Set<Player> receivers = getReceiversForChannel(GENERAL_CHANNEL);

        MessageManager messageManager = BukkitPlugin.getInstance().getMessageManager();
        // isIgnoring takes the receiver first, so this drops each receiver who ignores the sender.
        receivers.removeIf(receiver -> messageManager.isIgnoring(receiver.getUniqueId(), player.getUniqueId()));

        // The format is picked once per sender, but a component is still built per receiver
        // because toComponent takes the receiver.
        Format format = FormatManager.getFormat(player);

        for (Player receiver : receivers) {
            Component component = format.toComponent(player, receiver, chatMessage.getMessage());
            BukkitPlayer receiverAudience = BukkitPlatform.getPlatform().toPlayer(receiver);
            receiverAudience.sendMessage(component);
        }

        // For example, sender Steve with message "hi" gives the console line "Steve: hi".
        chatMessage.setConsoleFormat(chatMessage.getSender().getName() + ": " + chatMessage.getMessage());
        return chatMessage;
    }

    private Set<Player> getReceiversForChannel(String channel) {
        return new HashSet<>(Bukkit.getOnlinePlayers());
    }
}
