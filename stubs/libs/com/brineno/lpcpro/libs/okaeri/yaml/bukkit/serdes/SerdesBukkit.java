/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri.yaml.bukkit.serdes;

import com.brineno.lpcpro.libs.okaeri.serdes.OkaeriSerdesPack;
import com.brineno.lpcpro.libs.okaeri.serdes.SerdesRegistry;

/** Bukkit types need no serializers here: the plug-in's config holds plain values only. */
public class SerdesBukkit implements OkaeriSerdesPack {
    @Override
    public void register(SerdesRegistry registry) {
    }
}
