package com.brineno.lpcpro.legacy;

import java.util.function.UnaryOperator;

/**
 * A {@link UnaryOperator} that pre-processes strings by converting
 * legacy section symbols ("{@code §}") to ampersands ('&').
 *
 * <p>
 * This is useful when dealing with strings that contain a mix of
 * legacy color codes (using {@code &}) and section symbols, allowing
 * a consistent processing pipeline.
 *
 * <p>
 * The conversion is performed by {@link Legacy#changeSectionsToAmpersands(String)}.
 */
public final class LegacyPreProcessor implements UnaryOperator<String> {

    /**
     * Converts section symbols to ampersands in the given string.
     *
     * @param s the input string potentially containing section symbols
     * @return the input string with all section symbols replaced by ampersands
     */
    @Override
    public String apply(String s) {
        // Holds no state, so one instance can be reused across calls. Every section sign becomes
        // '&'.
        return Legacy.changeSectionsToAmpersands(s);
    }
}
