/*
 * Handles /ignore for players. It checks the single name argument against online players, records
 * through MessageManager that the caller ignores that player, and answers with a message from
 * Lang. Each refusal (no argument, player not online, self, already ignored) sends its own message
 * before anything is stored. Tab completion is shared with /msg, so both commands offer the same
 * names.
 */
package com.brineno.lpcpro.command.feature;

import com.brineno.lpcpro.command.PlayerCommand;
import com.brineno.lpcpro.language.Lang;
import com.brineno.lpcpro.message.MessageManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /ignore <player> - Stops that player's chat and private messages reaching you.
 */
public final class IgnoreCommand extends PlayerCommand {
    private final MessageManager manager;

    public IgnoreCommand(MessageManager manager) {
        super("ignore");
        this.manager = manager;
        setDescription("Ignore chat and private messages from a player.");
        setPermission("lpcpro.command.ignore");
    }

    @Override
    protected void run(Player player, String[] args) {
        // Only args[0] is read, so any words after the name are ignored.
        if (args.length < 1) returnTell(Lang.component("command-ignore-usage"));

        // Found as /msg finds its target: an exact name of an online player.
        Player target = Bukkit.getPlayerExact(args[0]);
        // The name is echoed as typed, not as the found player's name, so "/ignore Bob" answers
        // "Player Bob is not online."
        Map<String, String> placeholders = Collections.singletonMap("target", args[0]);

        if (target == null || !target.isOnline()) returnTell(Lang.component("command-ignore-player-not-found", placeholders));
        // Compares the player objects by reference, so ignoring yourself is caught before anything
        // is stored.
        if (target == player) returnTell(Lang.component("command-ignore-self"));
        // This check and the store below use target, so they must stay after the not-found check.
        if (manager.isIgnoring(player.getUniqueId(), target.getUniqueId())) returnTell(Lang.component("command-ignore-already", placeholders));

        manager.ignore(player.getUniqueId(), target.getUniqueId());
        tell(Lang.component("command-ignore-success", placeholders));
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        return MsgCommand.completeOtherPlayerNames(sender, args);
    }
}
