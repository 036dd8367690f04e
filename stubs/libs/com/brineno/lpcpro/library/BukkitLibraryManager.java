/* Replacement for a piece of the relocated library loader (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.library;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import org.bukkit.plugin.Plugin;

/** Keeps the jars in the plug-in's libs folder and adds them to the class loader that loaded the plug-in. */
public class BukkitLibraryManager extends LibraryManager {
    private final ClassLoader classLoader;

    public BukkitLibraryManager(Plugin plugin) {
        super(plugin.getLogger(), plugin.getDataFolder().toPath().resolve("libs"));
        this.classLoader = plugin.getClass().getClassLoader();
    }

    @Override
    protected void addToClasspath(Path file) {
        try {
            URL url = file.toUri().toURL();
            Method addURL;
            try {
                addURL = classLoader.getClass().getMethod("addURL", URL.class);
            } catch (NoSuchMethodException notPublic) {
                addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
                addURL.setAccessible(true);
            }
            addURL.invoke(classLoader, url);
        } catch (ReflectiveOperationException | java.net.MalformedURLException e) {
            throw new IllegalStateException("Cannot add " + file + " to the plug-in's class path", e);
        }
    }
}
