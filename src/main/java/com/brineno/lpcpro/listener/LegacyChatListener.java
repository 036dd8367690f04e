/*
 * Handles the older Bukkit asynchronous chat event: it wraps the sender, recipient set, raw text
 * and cancel flag in a ChatMessage and runs ChatHandler on it. It then copies the cancel flag back
 * and, when a console format was produced, makes that the event's format.
 */
package com.brineno.lpcpro.listener;

import com.brineno.lpcpro.BukkitPlugin;
import com.brineno.lpcpro.channel.ChatMessage;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.EventExecutor;
import org.jetbrains.annotations.NotNull;

public final class LegacyChatListener implements EventExecutor, Listener {

    private static final LegacyChatListener instance = new LegacyChatListener();

    private LegacyChatListener() {}

    public static void register() {
        // HIGH priority with ignoreCancelled true, so events already cancelled never reach
        // execute.
        Bukkit.getPluginManager().registerEvent(AsyncPlayerChatEvent.class, instance, EventPriority.HIGH, instance, BukkitPlugin.getInstance(), true);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void execute(@NotNull Listener listener, @NotNull Event event) {
        AsyncPlayerChatEvent chatEvent = (AsyncPlayerChatEvent) event;

        // No recipients means nothing to handle; the event keeps its format and cancel state.
        if (chatEvent.getRecipients().isEmpty()) {
            return;
        }

        ChatMessage chatMessage = new ChatMessage(
                chatEvent.getPlayer(),
                chatEvent.getRecipients(),
                chatEvent.getMessage(),
                chatEvent.isCancelled()
        );

        ChatHandler.handle(chatMessage);

        chatEvent.setCancelled(chatMessage.isCancelled());

        // If a console format is returned, use it as the event format.
        String console = chatMessage.getConsoleFormat();
        if (console != null) {
            // For example '50% off' becomes '50%% off', which String.format prints back as '50%
            // off'.
            String consoleMessage = console.replace("%", "%%"); // The event format is passed through String.format
            chatEvent.setFormat(consoleMessage);
        }
    }

}
