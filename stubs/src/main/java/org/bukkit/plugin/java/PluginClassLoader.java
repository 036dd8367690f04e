/* Stand-in for the Bukkit/Paper server API (not the real server): only the members the plug-in and its libraries call. */
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

/** The class loader of one plug-in jar; libraries a plug-in loads at run time are added to it. */
public final class PluginClassLoader extends URLClassLoader {
    PluginClassLoader(String name, URL jar, ClassLoader parent) {
        super(name, new URL[] {jar}, parent);
    }

    @Override
    public void addURL(URL url) {
        super.addURL(url);
    }
}
