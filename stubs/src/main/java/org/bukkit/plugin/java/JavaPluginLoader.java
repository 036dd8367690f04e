/* Stand-in for the Bukkit/Paper server API (not the real server): only the members the plug-in and its libraries call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.function.Consumer;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

/** Loads a plug-in jar in its own class loader, as a server does, and switches it on and off. */
public final class JavaPluginLoader implements PluginLoader {
    private final Server server;
    private final Consumer<Plugin> onDisable;

    public JavaPluginLoader(Server server, Consumer<Plugin> onDisable) {
        this.server = server;
        this.onDisable = onDisable;
    }

    public JavaPlugin loadPlugin(File jar, ClassLoader parent) throws Exception {
        PluginDescriptionFile description;
        try (URLClassLoader reader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null);
             InputStream in = reader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        PluginClassLoader classLoader = new PluginClassLoader(description.getName(), jar.toURI().toURL(), parent);
        JavaPlugin plugin = (JavaPlugin) classLoader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, server, description, new File("plugins", description.getName()), jar);
        return plugin;
    }

    /** A failing onEnable is logged, as on a server, and the plug-in is disabled. */
    public void enablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Exception | LinkageError e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Exception | LinkageError e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
        onDisable.accept(plugin);
    }
}
