/*
 * Handles /unignore for players, mirroring /ignore. It checks the single name argument against
 * online players, refuses unless the caller currently ignores that player, then removes the pair
 * through MessageManager and confirms with a message from Lang. Each refusal (no argument, not
 * online, self, not ignored) answers before anything changes. Tab completion is shared with /msg.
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
 * /unignore <player> - Lets an ignored player's chat and private messages reach you again.
 */
public final class UnignoreCommand extends PlayerCommand {
    private final MessageManager manager;

    public UnignoreCommand(MessageManager manager) {
        super("unignore");
        this.manager = manager;
        setDescription("Stop ignoring a player.");
        setPermission("lpcpro.command.unignore");
    }

    @Override
    protected void run(Player player, String[] args) {
        if (args.length < 1) returnTell(Lang.component("command-unignore-usage"));

        Player target = Bukkit.getPlayerExact(args[0]);
        // The typed name, not the found player's name, fills {target} in every reply.
        Map<String, String> placeholders = Collections.singletonMap("target", args[0]);

        // Only online players can be unignored this way, because the target is looked up by exact
        // online name.
        if (target == null || !target.isOnline()) returnTell(Lang.component("command-unignore-player-not-found", placeholders));
        if (target == player) returnTell(Lang.component("command-unignore-self"));
        // This is the inverse of /ignore's check, so a second "/unignore Steve" in a row answers
        // "You are not ignoring Steve."
        if (!manager.isIgnoring(player.getUniqueId(), target.getUniqueId())) returnTell(Lang.component("command-unignore-not-ignored", placeholders));

        manager.unignore(player.getUniqueId(), target.getUniqueId());
        tell(Lang.component("command-unignore-success", placeholders));
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        return MsgCommand.completeOtherPlayerNames(sender, args);
    }
}
