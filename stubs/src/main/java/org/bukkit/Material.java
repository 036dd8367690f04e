/* Stand-in for the Bukkit/Paper server API (not the real server): only the members the plug-in and its libraries call. */
package org.bukkit;

/** adventure-platform-bukkit tells the game version from which of these exist. */
public enum Material {
    BLUE_ICE, NETHERITE_PICKAXE, WRITTEN_BOOK
}
