/* Stand-in server (not a real Minecraft server): a command sender that prints what it receives. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/** Every message is printed on one line as [name] text: a Component in MiniMessage form, a String as sent. */
abstract class Sender implements CommandSender {
    private final String name;

    Sender(String name) {
        this.name = name;
    }

    static void print(String name, String text) {
        synchronized (System.out) {
            System.out.println("[" + name + "] " + text);
        }
    }

    @Override
    public void sendMessage(String message) {
        print(name, message);
    }

    @Override
    public void sendMessage(Identity source, Component message, MessageType type) {
        print(name, MiniMessage.miniMessage().serialize(message));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isPermissionSet(String permission) {
        return hasPermission(permission);
    }

    static final class Console extends Sender implements ConsoleCommandSender {
        Console() {
            super("console");
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    /** A player in offline mode: the UUID comes from the name, so it survives a restart. */
    static final class StandInPlayer extends Sender implements Player {
        private static final World WORLD = () -> "world";
        private final UUID uniqueId;
        private final Set<String> permissions = new HashSet<>();
        boolean online = true;

        StandInPlayer(String name) {
            super(name);
            this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        void grant(String permission) {
            permissions.add(permission.toLowerCase());
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains(permission.toLowerCase());
        }

        @Override
        public UUID getUniqueId() {
            return uniqueId;
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public String getDisplayName() {
            return getName();
        }

        @Override
        public World getWorld() {
            return WORLD;
        }
    }
}
