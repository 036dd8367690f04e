/*
 * Three options, NONE, BASE64 or BUKKIT, with no logic of their own.
 */
package com.brineno.lpcpro.libs.okaeri.yaml.bukkit.serdes.itemstack;

public enum ItemStackFailsafe {
    NONE,
    BASE64,
    BUKKIT
}
