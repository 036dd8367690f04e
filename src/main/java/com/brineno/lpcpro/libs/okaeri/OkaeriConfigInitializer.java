/*
 * Callback that applies settings to a given config object and may throw any exception.
 */
package com.brineno.lpcpro.libs.okaeri;

public interface OkaeriConfigInitializer {
    void apply(OkaeriConfig config) throws Exception;
}
