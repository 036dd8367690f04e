/* Stand-in for the Bukkit/Paper server API (not the real server): only the members the plug-in and its libraries call. */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayerExact(String name);

    Player getPlayer(UUID id);

    ConsoleCommandSender getConsoleSender();

    BukkitScheduler getScheduler();

    Logger getLogger();

    String getName();

    String getVersion();

    boolean getOnlineMode();

    UnsafeValues getUnsafe();
}
