/*
 * Two choices, NATURAL or COMPACT; NATURAL is the default in ItemStackSpec.
 */
package com.brineno.lpcpro.libs.okaeri.yaml.bukkit.serdes.itemstack;

public enum ItemStackFormat {
    NATURAL,
    COMPACT
}
