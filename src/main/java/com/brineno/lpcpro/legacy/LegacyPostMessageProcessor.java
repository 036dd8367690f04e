package com.brineno.lpcpro.legacy;

import java.util.function.UnaryOperator;

import net.kyori.adventure.text.Component;

/**
 * A MiniMessage post-processor for a player's message: the {@code &} codes the sender may use,
 * which {@link Legacy#ampersandToPlaceholderInMessage} left in place, become formatting. Shadowed
 * codes stay shadowed here; the format's {@link LegacyPostProcessor} restores them as text after
 * the message is embedded, so they never become formatting.
 */
public final class LegacyPostMessageProcessor implements UnaryOperator<Component> {

    @Override
    public Component apply(Component component) {
        return component.replaceText(builder -> builder.match(Legacy.ALL_PATTERN)
                .replacement((match, replacement) -> Legacy.LEGACY_AMPERSAND_SERIALIZER.deserialize(match.group())));
    }
}
