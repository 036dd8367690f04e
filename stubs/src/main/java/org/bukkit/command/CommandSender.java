/* Stand-in for the Bukkit/Paper server API (not the real server): only the members the plug-in and its libraries call. */
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** Paper's flavour: every sender is an Adventure Audience. */
public interface CommandSender extends Audience {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isPermissionSet(String name);
}
