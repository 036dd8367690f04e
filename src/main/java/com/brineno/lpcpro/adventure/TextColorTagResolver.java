package com.brineno.lpcpro.adventure;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.Context;
import net.kyori.adventure.text.minimessage.ParsingException;
import net.kyori.adventure.text.minimessage.tag.Tag;
import net.kyori.adventure.text.minimessage.tag.resolver.ArgumentQueue;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves the tag of one named color only, such as <red> for RED, so a permission can grant a
 * single color.
 */
public class TextColorTagResolver implements TagResolver {

    private final NamedTextColor color;

    private TextColorTagResolver(NamedTextColor color) {
        this.color = color;
    }

    public static TextColorTagResolver of(NamedTextColor color) {
        return new TextColorTagResolver(color);
    }

    @Override
    public @Nullable Tag resolve(@NotNull String name, @NotNull ArgumentQueue arguments, @NotNull Context ctx) throws ParsingException {
        return has(name) ? Tag.styling(this.color) : null;
    }

    @Override
    public boolean has(@NotNull String name) {
        // The tag name is the color's own name, e.g. "red" or "dark_blue".
        return NamedTextColor.NAMES.key(this.color).equalsIgnoreCase(name);
    }
}
