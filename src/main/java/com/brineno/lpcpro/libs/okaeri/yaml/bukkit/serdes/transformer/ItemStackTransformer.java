package com.brineno.lpcpro.libs.okaeri.yaml.bukkit.serdes.transformer;

import com.brineno.lpcpro.libs.okaeri.yaml.bukkit.serdes.transformer.experimental.StringBase64ItemStackTransformer;

/**
 * @deprecated Use StringBase64ItemStackTransformer from experimental.
 */
@Deprecated
public class ItemStackTransformer extends StringBase64ItemStackTransformer {
}
