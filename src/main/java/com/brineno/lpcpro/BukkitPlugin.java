package com.brineno.lpcpro;

import com.brineno.lpcpro.command.feature.IgnoreCommand;
import com.brineno.lpcpro.command.feature.MsgCommand;
import com.brineno.lpcpro.command.feature.ReplyCommand;
import com.brineno.lpcpro.command.feature.UnignoreCommand;
import com.brineno.lpcpro.config.Config;
import com.brineno.lpcpro.database.IgnoreDAO;
import com.brineno.lpcpro.format.FormatManager;
import com.brineno.lpcpro.language.Lang;
import com.brineno.lpcpro.library.BukkitLibraryManager;
import com.brineno.lpcpro.library.Library;
import com.brineno.lpcpro.library.LibraryManager;
import com.brineno.lpcpro.libs.okaeri.ConfigManager;
import com.brineno.lpcpro.libs.okaeri.yaml.bukkit.YamlBukkitConfigurer;
import com.brineno.lpcpro.libs.okaeri.yaml.bukkit.serdes.SerdesBukkit;
import com.brineno.lpcpro.listener.AdventureChatListener;
import com.brineno.lpcpro.listener.LegacyChatListener;
import com.brineno.lpcpro.listener.PlayerListener;
import com.brineno.lpcpro.message.MessageManager;
import com.brineno.lpcpro.platform.BukkitPlatform;
import com.brineno.lpcpro.update.UpdateChecker;
import com.brineno.lpcpro.util.Common;
import com.brineno.lpcpro.util.Log;
import com.brineno.lpcpro.util.Metrics;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import lombok.Getter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Main class for the LPCPro plugin.
 * <p>
 * This class is responsible for initializing the plugin, registering commands and listeners,
 * loading libraries, and managing the plugin lifecycle.
 *
 * @see JavaPlugin
 */
public final class BukkitPlugin extends JavaPlugin {
    // Singleton instance of the plugin.
    private static BukkitPlugin instance;
    // Plugin configuration.
    private Config config;
    // Manages messages and private message logic.
    @Getter private MessageManager messageManager;
    // The SQLite connection, closed on disable.
    private Connection connection;
    // Manages the loading of external libraries.
    private LibraryManager libraryManager;

    /**
     * Handles plugin commands.
     *
     * @param sender  The sender of the command.
     * @param command The command being executed.
     * @param label   The alias of the command used.
     * @param args    Arguments provided with the command.
     * @return Always returns true to indicate command handling.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command command, @NotNull String label, String @NotNull [] args) {
        // Handle the '/lpcpro reload' command
        if (args.length == 1 && "reload".equals(args[0])) {
            // Denial returns early, so neither language files nor formats are reloaded without
            // lpcpro.command.reload.
            if (!sender.hasPermission("lpcpro.command.reload")) {
                Common.sendMessage(sender, Lang.component("command-no-permission"));
                return true;
            }
            // Languages are reloaded before the confirmation is sent, so that message already uses
            // the new texts. config.yml is not reloaded by this command.
            Lang.reload(this); // Reload language files
            Common.sendMessage(sender, Lang.component("command-reload-messages"));
            // Formats are reloaded after the language files; the format confirmation is sent only
            // once loading has finished.
            FormatManager.loadFormats(); // Reload formats
            Common.sendMessage(sender, Lang.component("command-reload-formats"));
            return true;
        } else {
            // Send usage message if arguments are invalid
            Common.sendMessage(sender, Lang.component("command-reload-usage"));
            // Every branch returns true, so Bukkit never adds the plugin.yml usage text on top of
            // this message.
            return true;
        }
    }

    /**
     * Tab completion handler for plugin commands.
     *
     * @param sender  The sender requesting tab completion.
     * @param command The command being completed.
     * @param alias   The alias of the command used.
     * @param args    Arguments provided with the command.
     * @return A list of possible completions.
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, Command command, @NotNull String alias, String[] args) {
        // Only the first argument is completed. "reload" is offered whatever the sender typed or
        // is permitted to use.
        if (args.length == 1) {
            return Collections.singletonList("reload");
        }
        return new ArrayList<>();
    }

    /**
     * Called when the plugin is loaded. Loads external libraries if necessary.
     */
    @Override
    public void onLoad() {
        // adventurePlatformVersion is used for the bungeecord serializer and
        // adventure-platform-bukkit; every other Adventure module uses adventureVersion.
        String adventurePlatformVersion = "4.4.0";
        String adventureVersion = "4.21.0";
        // Load required external dependencies using our custom library manager
        loadLibrary("org.xerial", "sqlite-jdbc", "3.49.1.0");
        loadLibrary("org.spongepowered", "configurate-yaml", "4.2.0");
        loadLibrary("org.snakeyaml", "snakeyaml-engine", "2.9");
        loadLibrary("org.yaml", "snakeyaml", "2.0");
        // Gson is fetched only when the server does not already provide it, which keeps two copies
        // of the classes off the classpath.
        if (!ReflectionUtil.isClassAvailable("com.google.gson.Gson")) {
            loadLibrary("com.google.code.gson", "gson", "2.12.1");
        }
        // Dependency check for Adventure components
        if (!ReflectionUtil.isClassAvailable("net.kyori.adventure.audience.Audience")) {
            // Each Adventure module is probed on its own, because a server may bundle some modules
            // but not others.
            loadLibrary("net.kyori", "adventure-api", adventureVersion);
        }
        if (!ReflectionUtil.isClassAvailable("net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer")) {
            loadLibrary("net.kyori", "adventure-text-serializer-plain", adventureVersion);
        }
        if (!ReflectionUtil.isClassAvailable("net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer")) {
            loadLibrary("net.kyori", "adventure-text-serializer-legacy", adventureVersion);
        }
        if (!ReflectionUtil.isClassAvailable("net.kyori.adventure.text.serializer.gson.GsonComponentSerializer")) {
            loadLibrary("net.kyori", "adventure-text-serializer-gson", adventureVersion);
        }
        if (!ReflectionUtil.isClassAvailable("net.kyori.adventure.text.serializer.bungeecord.BungeeComponentSerializer")) {
            loadLibrary("net.kyori", "adventure-text-serializer-bungeecord", adventurePlatformVersion);
        }
        // Initialize Bukkit platform
        BukkitPlatform.setInstance(new BukkitPlatform());
        // Load remaining Adventure components for Bukkit
        if (!ReflectionUtil.isClassAvailable("net.kyori.adventure.text.minimessage.MiniMessage")) {
            loadLibrary("net.kyori", "adventure-text-minimessage", adventureVersion);
        }
        // Loaded without an availability check, unlike the modules above.
        loadLibrary("net.kyori", "adventure-platform-bukkit", adventurePlatformVersion);
    }

    /**
     * Called when the plugin is enabled. Initializes core components such as configuration,
     * metrics, database connections, and event listeners.
     */
    @Override
    public void onEnable() {
        // Assign plugin instance
        instance = this;
        // Initialize metrics
        new Metrics(this, 22529);
        // Initialize Adventure audience management
        BukkitPlatform.createAudiences(this);
        // Load chat formats
        FormatManager.loadFormats();
        // Register chat listeners based on platform support
        if (ReflectionUtil.isClassAvailable("io.papermc.paper.event.player.AsyncChatEvent")) {
            // Exactly one chat listener is registered. The Adventure one is used only when Paper's
            // AsyncChatEvent class is present.
            AdventureChatListener.register();
        } else {
            LegacyChatListener.register();
        }
        // Config loading and the update check share this try. A failure in either one disables the
        // plugin and skips everything below.
        try {
            // Load configuration
            config = ConfigManager.create(Config.class, it -> {
                it.withConfigurer(new YamlBukkitConfigurer(), new SerdesBukkit());
                it.withBindFile(new File(this.getDataFolder(), "config.yml"));
                // Keys in config.yml that Config does not declare are removed when the file is
                // written back.
                it.withRemoveOrphans(true);
                it.saveDefaults();
                // The true argument makes okaeri save after loading, so missing keys get their
                // defaults in the file.
                it.load(true);
            });
            // Check for plugin updates
            new UpdateChecker(this, 122297).checkForUpdates(config.checkForUpdates);
        } catch (final Exception exception) {
            // Log error and disable plugin if configuration fails to load
            getLogger().log(Level.SEVERE, "Error loading config.yml", exception);
            getPluginLoader().disablePlugin(this);
            // The return stops Lang.init and the database setup, which would otherwise run with
            // config still null.
            return;
        }
        // Load language configuration
        Lang.init(this);
        // Initialize database and ignore feature
        try {
            // Loading the class by name lets the driver register with DriverManager. The jar was
            // loaded in onLoad.
            Class.forName("org.sqlite.JDBC");
            File dbFile = new File(getDataFolder(), "sqlite.db");
            // The database lives in the plugin data folder. SQLite creates the file if it is
            // missing.
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            IgnoreDAO ignoreDAO = new IgnoreDAO(connection);
            // If the connection fails, messageManager stays null and getMessageManager() returns
            // null.
            messageManager = new MessageManager(ignoreDAO);
            // Register commands based on configuration
            if (config.enablePrivateMessages) {
                Common.registerCommand(new MsgCommand(messageManager));
                Common.registerCommand(new ReplyCommand(messageManager));
            }
            // The ignore commands are also registered when only private messages are on, because
            // ignores apply to those messages.
            if(config.enableIgnoreMessages || config.enablePrivateMessages) {
                Common.registerCommand(new IgnoreCommand(messageManager));
                Common.registerCommand(new UnignoreCommand(messageManager));
            }
        } catch (SQLException e) {
            Log.error("❌ Failed to connect to the database.", e);
            // On a database error the plugin is disabled and no commands are registered.
            getServer().getPluginManager().disablePlugin(this);
            return;
        } catch (Exception e) {
            Log.error("❌ Unexpected error while initializing plugin.", e);
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Register player listener
        this.getServer().getPluginManager().registerEvents(new PlayerListener(), this);
    }

    /**
     * Called when the plugin is disabled. Cleans up resources.
     */
    @Override
    public void onDisable() {
        BukkitPlatform.closeAudiences();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                Log.error("Failed to close the database connection.", e);
            }
        }
        // Throws NullPointerException if instance was never set or was already cleared; the
        // message names the data folder.
        Objects.requireNonNull(instance, "Instance of " + this.getDataFolder().getName() + " is already a null!");
        // Cleared here, so getInstance() returns null after disable.
        instance = null;
    }

    /**
     * Utility method to load external libraries dynamically.
     *
     * @param groupId    The Maven group ID of the library.
     * @param artifactId The Maven artifact ID of the library.
     * @param version    The version of the library.
     */
    public void loadLibrary(String groupId, String artifactId, String version) {
        // With transitive resolution on, the artifact's own dependencies are fetched and loaded
        // too.
        getLibraryManager().loadLibrary(
                Library.builder()
                        .groupId(groupId)
                        .artifactId(artifactId)
                        .resolveTransitiveDependencies(true)
                        .version(version)
                        .build()
        );
    }

    /**
     * Retrieves the library manager instance, initializing it if necessary.
     *
     * @return The library manager.
     */
    @NotNull
    private LibraryManager getLibraryManager() {
        // Created lazily on the first loadLibrary call, which happens in onLoad.
        if (this.libraryManager == null) {
            this.libraryManager = new BukkitLibraryManager(this);
        }
        return this.libraryManager;
    }

    /**
     * Gets the singleton instance of the BukkitPlugin.
     *
     * @return The BukkitPlugin instance.
     */
    public static BukkitPlugin getInstance() {
        // This is null before onEnable and after onDisable.
        return instance;
    }
}
