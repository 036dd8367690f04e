/*
 * Turns MiniMessage tags named by a six-digit hex color, such as <#ff0000>, into a text color, but
 * only for the player bound to this resolver and only if that player holds the permission node for
 * that exact color. The factory creates one resolver per player. MiniMessage calls has() to match
 * a tag name, then resolve() checks the format again and checks the permission before building the
 * style tag.
 */
package com.brineno.lpcpro.adventure;

import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.Context;
import net.kyori.adventure.text.minimessage.ParsingException;
import net.kyori.adventure.text.minimessage.tag.Tag;
import net.kyori.adventure.text.minimessage.tag.resolver.ArgumentQueue;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PermissibleHexColorTagResolver implements TagResolver {

    private static final String HEX_PREFIX = "#";

    private final Player player;

    private PermissibleHexColorTagResolver(Player player) {
        this.player = player;
    }

    public static PermissibleHexColorTagResolver of(Player player) {
        return new PermissibleHexColorTagResolver(player);
    }

    @Override
    public @Nullable Tag resolve(@NotNull String name, @NotNull ArgumentQueue arguments, @NotNull Context ctx) throws ParsingException {
        // Returning null tells MiniMessage that this resolver does not handle the tag name.
        if (!has(name)) {
            return null;
        }

        // Getting string to check permission, if necessary
        String hexColor = name.startsWith(HEX_PREFIX) ?
                name : arguments.popOr("Expected a color parameter in hex format: #RRGGBB").lowerValue();

        // Validate hex color format
        if (!hexColor.matches("^#[A-Fa-f0-9]{6}$")) {
            // A bad format and a missing permission are both reported through ctx.newException
            // with their own message, never by returning null.
            throw ctx.newException("Invalid hex color format. Use #RRGGBB.");
        }

        // Permission check
        if (!hasPermissionForColor(hexColor)) {
            throw ctx.newException(String.format("You don't have permission to use color '%s'.", hexColor));
        }

        // Create and return a styling Tag
        return Tag.styling(TextColor.fromHexString(hexColor));
    }

    @Override
    public boolean has(@NotNull String name) {
        // String.matches must match the whole name: "#FF00aa" passes, "#fff" fails the length
        // check and "#gg0000" fails the pattern.
        return name.startsWith(HEX_PREFIX) && name.length() == 7 && name.matches("^#[A-Fa-f0-9]{6}$");
    }

    // Helper method to check permission for a specific hex color
    private boolean hasPermissionForColor(@NotNull String hexColor) {
        // Construct the permission node (e.g., lpcpro.message.color.#ff0000)
        String permissionNode = "lpcpro.message.color." + hexColor.toLowerCase();
        // Lowercasing gives "#FF0000" and "#ff0000" the same node, so one grant covers both
        // spellings.
        return this.player.hasPermission(permissionNode);
    }
}
