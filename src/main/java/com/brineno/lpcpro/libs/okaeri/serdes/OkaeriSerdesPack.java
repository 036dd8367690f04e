/*
 * Single-method hook that adds its entries to a given SerdesRegistry.
 */
package com.brineno.lpcpro.libs.okaeri.serdes;

import lombok.NonNull;

public interface OkaeriSerdesPack {
    void register(@NonNull SerdesRegistry registry);
}
