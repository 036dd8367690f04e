/*
 * Provides MiniMessage standard tag resolvers that some Adventure versions may lack. Each one is
 * found by reflection on StandardTags through its static method name. A failed or missing lookup
 * yields an empty resolver, so every constant is non-null and callers can use them without version
 * checks. hasShadow only reports whether the shadow-color method exists.
 */
package com.brineno.lpcpro.adventure;

import com.brineno.lpcpro.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import lombok.experimental.UtilityClass;

import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.minimessage.tag.standard.StandardTags;

@UtilityClass
public class SafeStandardTags {

    /**
     * Declared above the constants because static fields initialize in source order, and load()
     * needs this map to exist already.
     */
    private static final Map<String, TagResolver> cache = new HashMap<>();

    public static final TagResolver PRIDE = load("pride");
    public static final TagResolver SCORE = load("score");
    public static final TagResolver NBT = load("nbt");
    public static final TagResolver SHADOW = load("shadowColor");
    public static final TagResolver SELECTOR = load("selector");
    public static final TagResolver KEYBIND = load("keybind");
    public static final TagResolver TRANSLATABLE = load("translatable");

    public static boolean hasShadow() {
        try {
            // Only checks that the zero-argument shadowColor method exists; unlike load, it never
            // invokes it.
            StandardTags.class.getDeclaredMethod("shadowColor");
            return true;
        } catch (NoSuchMethodException ignored) {
            return false;
        }
    }

    // Looks up a StandardTags resolver by method name; falls back to an empty resolver when unavailable
    private static TagResolver load(String methodName) {
        if (cache.containsKey(methodName)) {
            return cache.get(methodName);
        }

        try {
            Method method = StandardTags.class.getDeclaredMethod(methodName);
            // A null receiver works because these StandardTags methods are static.
            Object result = method.invoke(null);
            // A result that is not a TagResolver falls through to the empty fallback without
            // logging.
            if (result instanceof TagResolver tagResolver) {
                cache.put(methodName, tagResolver);
                return tagResolver;
            }
        } catch (Throwable ignored) {
            Log.info("Tag <" + methodName + "> not supported on this server version.");
        }

        TagResolver fallback = TagResolver.empty();
        cache.put(methodName, fallback);
        return fallback;
    }

}
