/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri;

public final class ConfigManager {
    private ConfigManager() {
    }

    /** Creates the config with its defaults and hands it to the initializer, which binds and loads it. */
    public static <T extends OkaeriConfig> T create(Class<T> clazz, OkaeriConfigInitializer initializer) {
        try {
            T config = clazz.getDeclaredConstructor().newInstance();
            initializer.apply(config);
            return config;
        } catch (Exception exception) {
            throw new IllegalStateException("Failed to initialize " + clazz.getName(), exception);
        }
    }
}
