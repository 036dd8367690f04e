/*
 * Keeps the platform's player registry in step with joins and quits: a join registers the player,
 * a quit removes the entry keyed by the player's UUID.
 */
package com.brineno.lpcpro.listener;

import com.brineno.lpcpro.platform.BukkitPlatform;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class PlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        BukkitPlatform.getPlatform().registerPlayer(player);
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        BukkitPlatform.getPlatform().getPlayers().remove(event.getPlayer().getUniqueId());
    }
}
