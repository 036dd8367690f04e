/*
 * Handles /r and /reply by sending the whole argument text to the player that MessageManager holds
 * as this player's last messaged partner. As in MsgCommand, each failed check ends run through
 * returnTell. The order of checks decides which error the player sees.
 */
package com.brineno.lpcpro.command.feature;

import com.brineno.lpcpro.command.PlayerCommand;
import com.brineno.lpcpro.language.Lang;
import com.brineno.lpcpro.message.MessageManager;
import com.brineno.lpcpro.message.PrivateMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public final class ReplyCommand extends PlayerCommand {
    private final MessageManager manager;

    public ReplyCommand(MessageManager manager) {
        super("r");
        this.manager = manager;
        setAliases(Arrays.asList("reply"));
        setDescription("Reply to a private message.");
        setPermission("lpcpro.command.reply");
    }

    @Override
    protected void run(Player player, String[] args) {
        // Null means this player has no partner on record to reply to.
        UUID lastMessaged = manager.getLastMessaged(player.getUniqueId());

        if (lastMessaged == null) returnTell(Lang.component("command-msg-no-reply"));

        // Bukkit.getPlayer returns null when no player with that UUID is online.
        Player target = Bukkit.getPlayer(lastMessaged);

        // The last messaged player may have logged out, so the name is not always available
        Map<String, String> placeholders = Collections.singletonMap("target", target != null ? target.getName() : lastMessaged.toString());

        // When the partner is offline, this message comes before any usage error, so a bare /r to
        // a player who has gone reports the missing player.
        if (target == null || !target.isOnline()) returnTell(Lang.component("command-msg-player-not-found" , placeholders));

        if (args.length == 0) returnTell(Lang.component("command-msg-reply-usage"));

        // The partner is checked for ignoring the replier, just as /msg checks its target.
        if (manager.isIgnoring(target.getUniqueId(), player.getUniqueId())) returnTell(Lang.component("command-msg-ignored" , placeholders));

        // There is no name argument here, so all arguments form the message: ["ok", "thanks"]
        // gives "ok thanks".
        String message = String.join(" ", args);
        PrivateMessage.send(player, target, message, manager);
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        // No names are suggested, because the target comes from the last conversation and not from
        // an argument.
        return Collections.emptyList();
    }
}
