package com.brineno.lpcpro.legacy;

import java.util.function.UnaryOperator;

import net.kyori.adventure.text.Component;

/**
 * A MiniMessage post-processor that turns the {@code &} codes left in the text into formatting,
 * and only then restores shadowed codes ({@code <ampersand>X}) as the literal text {@code &X}, so
 * a code the sender was denied is shown as typed.
 */
public final class LegacyPostProcessor implements UnaryOperator<Component> {

    @Override
    public Component apply(Component component) {
        Component formatted = component.replaceText(builder -> builder.match(Legacy.ALL_PATTERN)
                .replacement((match, replacement) -> Legacy.LEGACY_AMPERSAND_SERIALIZER.deserialize(match.group())));
        return Legacy.placeholderToAmpersand(formatted);
    }
}
