/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri.yaml.bukkit.serdes.transformer.experimental;

public class StringBase64ItemStackTransformer {
}
