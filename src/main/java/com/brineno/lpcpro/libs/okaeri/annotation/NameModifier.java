package com.brineno.lpcpro.libs.okaeri.annotation;

/**
 * <p>
 * Modifies field key in config file.
 * </p>
 */
public enum NameModifier {
    NONE, TO_UPPER_CASE, TO_LOWER_CASE
}
