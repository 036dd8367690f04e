/* Stand-in for Vault's Permission service (not the real Vault): the members the plug-in calls. */
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {
    public abstract boolean hasGroupSupport();

    public abstract String getPrimaryGroup(String world, Player player);

    public String getPrimaryGroup(Player player) {
        return getPrimaryGroup(player.getWorld().getName(), player);
    }
}
