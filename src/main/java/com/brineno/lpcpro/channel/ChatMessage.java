/*
 * Carries one chat message through handling: Channel.sendMessage reads the sender and message and
 * fills in the console format.
 */
package com.brineno.lpcpro.channel;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lombok makes getters for every field; only message, component and consoleFormat get setters, so
 * the others stay fixed after construction.
 */
@Getter
public final class ChatMessage {
    private final CommandSender sender;
    private final Set<Player> viewers;
    @Setter private String message;
    @Setter private Component component;
    @Setter private String consoleFormat;
    private final boolean cancelled;

    public ChatMessage(CommandSender sender, Set<Player> viewers, String message, boolean cancelled) {
        this.sender = sender;
        this.viewers = viewers;
        this.message = message;
        this.cancelled = cancelled;
    }
}
