/*
 * Handles /msg and its aliases by checking the arguments, finding the named online player and
 * passing the text on to PrivateMessage.send. PlayerCommand.execute has already refused consoles
 * and players without lpcpro.command.msg before run is reached. Each failed check calls
 * returnTell, which sends the message and throws an exception that execute catches, so run stops
 * at the first failure. Tab completion suggests other online players' names for the first
 * argument.
 */
package com.brineno.lpcpro.command.feature;

import com.brineno.lpcpro.command.PlayerCommand;
import com.brineno.lpcpro.language.Lang;
import com.brineno.lpcpro.message.MessageManager;
import com.brineno.lpcpro.message.PrivateMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /msg <player> <message> - Sends a private message to a player.
 */
public final class MsgCommand extends PlayerCommand {
    private final MessageManager manager;

    public MsgCommand(MessageManager manager) {
        super("msg");
        this.manager = manager;
        setAliases(Arrays.asList("m", "tell", "t", "whisper", "w"));
        setDescription("Send a private message to a player.");
        setPermission("lpcpro.command.msg");
    }

    @Override
    protected void run(Player player, String[] args) {
        // This check has to come first, because the lines below read args[0] and args[1] onward.
        if (args.length < 2) returnTell(Lang.component("command-msg-usage"));

        // getPlayerExact needs the whole name, not a prefix.
        Player target = Bukkit.getPlayerExact(args[0]);
        Map<String, String> placeholders = new HashMap<>();
        // The name is taken as typed, so a miss still shows the player what they entered.
        placeholders.put("target", args[0]);

        // returnTell throws, so target is non-null on every line after this.
        if (target == null || !target.isOnline()) returnTell(Lang.component("command-msg-player-not-found" , placeholders));

        if (target == player) returnTell(Lang.component("command-msg-self"));

        // Target comes first, so this refuses when the receiver ignores the sender.
        if (manager.isIgnoring(target.getUniqueId(), player.getUniqueId())) returnTell(Lang.component("command-msg-ignored" , placeholders));

        // Everything after the name is the message, so ["Steve", "hi", "there"] sends "hi there".
        String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        PrivateMessage.send(player, target, message, manager);
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        return completeOtherPlayerNames(sender, args);
    }

    /**
     * Also completes /ignore and /unignore.
     */
    static List<String> completeOtherPlayerNames(CommandSender sender, String[] args) {
        // Only the first argument, the player name, is completed; any later position gets an empty
        // list.
        if (args.length == 1) {
            String partial = args[0].toLowerCase();
            List<String> names = new ArrayList<>();
            for (Player online : Bukkit.getOnlinePlayers()) {
                // Matching ignores case, so "st" matches "Steve" and "STAN".
                if (!online.getName().toLowerCase().startsWith(partial)) continue;
                // The sender's own name is left out, since messaging yourself is refused.
                if (online.getName().equals(sender.getName())) continue;
                names.add(online.getName());
            }
            return names;
        }
        return Collections.emptyList();
    }
}
