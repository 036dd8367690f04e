/*
 * Stand-ins for the LuckPerms, Vault and PlaceholderAPI plug-ins (not the real ones): present only
 * when the stand-in server is started with their names, answering from the group, prefix and suffix
 * console lines.
 */
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.platform.PlayerAdapter;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.ServicePriority;

final class OtherPlugins {
    private final StandInServer server;
    private final Map<String, Map<UUID, String>> values = new HashMap<>();

    OtherPlugins(StandInServer server) {
        this.server = server;
    }

    void set(String key, UUID player, String value) {
        values.computeIfAbsent(key, k -> new HashMap<>()).put(player, value);
    }

    String get(String key, Player player) {
        String value = values.getOrDefault(key, Map.of()).get(player.getUniqueId());
        return value == null && key.equals("group") ? "default" : value;
    }

    Plugin enable(String name) throws Exception {
        Plugin plugin = (Plugin) Proxy.newProxyInstance(Plugin.class.getClassLoader(), new Class<?>[] {Plugin.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getName" -> name;
                    case "isEnabled" -> true;
                    case "getDataFolder" -> new File("plugins", name);
                    case "getServer" -> server;
                    case "getLogger" -> Logger.getLogger(name);
                    case "toString" -> name;
                    case "hashCode" -> name.hashCode();
                    case "equals" -> proxy == args[0];
                    // Any other Plugin method throws UnsupportedOperationException here, unlike a
                    // real plug-in, which implements them all.
                    default -> throw new UnsupportedOperationException(method.getName());
                });
        if (name.equals("LuckPerms")) {
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, luckPerms());
        }
        if (name.equals("Vault")) {
            server.register(Permission.class, new Permission() {
                @Override
                public boolean hasGroupSupport() {
                    return true;
                }

                @Override
                public String getPrimaryGroup(String world, Player player) {
                    return get("group", player);
                }
            }, plugin, ServicePriority.Normal);
            server.register(Chat.class, new Chat() {
                @Override
                public String getPlayerSuffix(String world, Player player) {
                    String suffix = get("suffix", player);
                    return suffix == null ? "" : suffix;
                }
            }, plugin, ServicePriority.Normal);
        }
        return plugin;
    }

    /** Answers getPlayerAdapter(Player.class).getMetaData(player) with prefix, suffix and primary group. */
    private LuckPerms luckPerms() {
        // The class passed to getPlayerAdapter is ignored, and only prefix, suffix and primary
        // group are answered; other CachedMetaData methods throw, unlike LuckPerms, which serves
        // all of them.
        PlayerAdapter<?> adapter = proxy(PlayerAdapter.class, (name, args) -> name.equals("getMetaData")
                ? proxy(CachedMetaData.class, (meta, none) -> switch (meta) {
                    case "getPrefix" -> get("prefix", (Player) args[0]);
                    case "getSuffix" -> get("suffix", (Player) args[0]);
                    case "getPrimaryGroup" -> get("group", (Player) args[0]);
                    default -> throw new UnsupportedOperationException(meta);
                }) : null);
        // Every other LuckPerms method gives null if its name starts with "get" and throws
        // otherwise, unlike the real API.
        return proxy(LuckPerms.class, (name, args) -> name.equals("getPlayerAdapter") ? adapter : null);
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            Object result = answer.answer(method.getName(), args);
            if (result == null && !method.getName().startsWith("get")) throw new UnsupportedOperationException(method.getName());
            return result;
        }));
    }
}
