/* Stand-in for PlaceholderAPI (not the real plug-in): resolves %player_name% only. */
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private PlaceholderAPI() {}

    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }

    public static String setRelationalPlaceholders(Player one, Player two, String text) {
        return text;
    }
}
