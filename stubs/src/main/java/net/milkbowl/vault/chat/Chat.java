/* Stand-in for Vault's Chat service (not the real Vault): the member the plug-in calls. */
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {
    public abstract String getPlayerSuffix(String world, Player player);
}
