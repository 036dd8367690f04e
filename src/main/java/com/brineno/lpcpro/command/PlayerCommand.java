package com.brineno.lpcpro.command;

import com.brineno.lpcpro.format.Part;
import com.brineno.lpcpro.language.Lang;
import com.brineno.lpcpro.util.Common;

import lombok.RequiredArgsConstructor;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Represents a {@link Command} that is executed by a {@link Player}
 */
public abstract class PlayerCommand extends Command {

    /**
     * May be null at any time, only use it in run object!
     */
    private Player player;

    protected PlayerCommand(@NotNull String name) {
        super(name);
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        // Console and other non-player senders get a notice and run is never called.
        if (!(sender instanceof Player)) {
            Common.sendMessage(sender, Lang.component("command-no-console"));
            return false;
        }

        final Player player = (Player) sender;
        // A player without the permission set for the command is told so, and run is never called.
        if (!player.hasPermission(getPermission())) {
            Common.sendMessage(player, Lang.component("command-no-permission"));
            return false;
        }
        // Stored so tell() has a recipient; only meaningful while run is executing.
        this.player = player;

        // returnTell aborts run by throwing. The message is already sent by then, so catching is
        // enough to end the command.
        try {
            this.run(player, args);
        } catch (final ReturnedCommandException ex) {
        }

        return false;
    }

    protected abstract void run(Player player, String[] args);

    protected void tell(String message) {
        // Strings are parsed as MiniMessage markup before sending.
        this.tell(Part.MINIMESSAGE_PARSER.deserialize(message));
    }

    protected void tell(Component component) {
        Common.sendMessage(this.player, component);
    }

    /**
     * Never returns normally; code after a returnTell call in run does not execute.
     */
    protected void returnTell(Component component) {
        this.tell(component);
        throw new ReturnedCommandException(LegacyComponentSerializer.legacySection().serialize(component));
    }

    @RequiredArgsConstructor
    private static final class ReturnedCommandException extends RuntimeException {
        private final String tellMessage;
    }

}
