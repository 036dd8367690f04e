/*
 * Handles Paper's asynchronous Adventure chat event by copying its player viewers, sender, &-coded
 * text and cancel flag into a ChatMessage and passing it to ChatHandler. Afterwards it writes the
 * cancel flag back, strips the console and players not in the viewer set from the event's
 * audiences, and adds a private Audience that logs the line, preferring the handler's console
 * format.
 */
package com.brineno.lpcpro.listener;

import com.brineno.lpcpro.BukkitPlugin;
import com.brineno.lpcpro.channel.ChatMessage;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.jetbrains.annotations.NotNull;

public final class AdventureChatListener implements EventExecutor, Listener {

    private static final AdventureChatListener instance = new AdventureChatListener();

    private AdventureChatListener() {}

    public static void register() {
        // HIGH priority with ignoreCancelled true skips events cancelled earlier; the single
        // instance acts as both listener and executor.
        Bukkit.getPluginManager().registerEvent(AsyncChatEvent.class, instance, EventPriority.HIGH, instance, BukkitPlugin.getInstance(), true);
    }

    @Override
    public void execute(@NotNull Listener listener, @NotNull Event event) {
        AsyncChatEvent chatEvent = (AsyncChatEvent) event;

        Set<Player> viewers = new HashSet<>();

        // Only Player audiences are collected; the console and other audiences are dealt with
        // after handling.
        for (Audience viewer : chatEvent.viewers()) {
            if (viewer instanceof Player) {
                viewers.add((Player) viewer);
            }
        }

        // With no player viewers the event is left as it was, console included.
        if (viewers.isEmpty()) {
            return;
        }

        // The component is flattened to a string using & colour codes, the form ChatMessage
        // carries.
        String message = LegacyComponentSerializer.legacyAmpersand().serialize(chatEvent.message());

        ChatMessage chatMessage = new ChatMessage(
                chatEvent.getPlayer(),
                viewers,
                message,
                chatEvent.isCancelled()
        );

        ChatHandler.handle(chatMessage);

        chatEvent.setCancelled(chatMessage.isCancelled());

        // Remove the console and any players not in the message viewers
        chatEvent.viewers().removeIf(candidate ->
                candidate instanceof ConsoleCommandSender ||
                        (candidate instanceof Player && !viewers.contains(candidate))
        );

        // Log to console using special sender
        chatEvent.viewers().add(new ConsoleSender(chatMessage));
    }

    /**
     * Audience added as a viewer so that delivering the chat line to it writes a console log
     * entry.
     */
    private static class ConsoleSender implements Audience {
        private final ChatMessage chatMessage;

        private ConsoleSender(ChatMessage chatMessage) {
            this.chatMessage = chatMessage;
        }

        @Override
        public void sendMessage(@NotNull Identity source, @NotNull Component message, @NotNull MessageType type) {
            logToConsole(this.chatMessage, message);
        }
    }

    /**
     * Uses the handler's console format when set; otherwise falls back to '<name> text' with
     * styling stripped, e.g. player Steve typing hi logs '<Steve> hi'.
     */
    private static void logToConsole(ChatMessage chatMessage, Component message) {
        String console = chatMessage.getConsoleFormat();
        if (console != null) {
            Bukkit.getConsoleSender().sendMessage(console);
        } else {
            Bukkit.getConsoleSender().sendMessage("<" + chatMessage.getSender().getName() + "> " + PlainTextComponentSerializer.plainText().serialize(message));
        }
    }

}
