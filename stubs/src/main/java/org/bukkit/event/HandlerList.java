/* Stand-in for the Bukkit/Paper server API (not the real server): only the members the plug-in and its libraries call. */
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Holds the callbacks that unregisterAll hands a listener to, so the plug-in manager can drop it. */
public final class HandlerList {
    private static final List<Consumer<Listener>> unregisterHooks = new ArrayList<>();

    private HandlerList() {}

    public static void addUnregisterHook(Consumer<Listener> hook) { unregisterHooks.add(hook); }

    public static void unregisterAll(Listener listener) {
        unregisterHooks.forEach(hook -> hook.accept(listener));
    }
}
