// Stand-in for the Paper server (not a real Minecraft server): starts the plugin as Paper does and serves players typed on stdin.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.MessageComponentSerializer;
import io.papermc.paper.command.brigadier.StandInCommandSourceStack;
import io.papermc.paper.command.brigadier.StandInCommands;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.plugin.loader.PluginClasspathBuilder;
import io.papermc.paper.plugin.loader.PluginLoader;
import io.papermc.paper.plugin.loader.library.impl.JarLibrary;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Value;
import lombok.extern.java.Log;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.luckperms.api.LuckPerms;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jspecify.annotations.Nullable;
import org.yaml.snakeyaml.Yaml;

import standin.luckperms.StandInLuckPerms;

@Log
public final class StandInServer implements Server {
    private static final String USAGE = "options: --op <player> (repeatable), --server <name> (survival), --world <name> (world), "
            + "--data <folder> (run/plugins/<plugin>), --without LuckPerms|PlaceholderAPI (repeatable)";
    @Getter
    private final PluginManager pluginManager = new PluginManager();
    @Getter
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final Set<String> without = new HashSet<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;
    private String serverName = "survival";
    @Getter
    private World world = () -> "world";
    private @Nullable File dataFolder;
    private @Nullable StandInLuckPerms luckPerms;

    private StandInServer(String[] args, PrintStream out) {
        this.out = out;
        for (var i = 0; i < args.length; i += 2) {
            var value = i + 1 < args.length ? args[i + 1] : null;
            switch (value == null ? "" : args[i]) {
                case "--op" -> operators.add(value);
                case "--server" -> serverName = value;
                case "--world" -> world = () -> value;
                case "--data" -> dataFolder = new File(value);
                case "--without" -> without.add(value);
                default -> throw new IllegalArgumentException("Unknown option " + args[i] + "; " + USAGE);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        run(args, new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    // Starts the server with the options, then handles each line of input until it ends.
    public static void run(String[] args, BufferedReader in, PrintStream out) throws Exception {
        var server = new StandInServer(args, out);
        server.start();
        for (String line; (line = in.readLine()) != null; )
            server.handle(line);
    }

    // Loader, bootstrapper, plugin creation and enabling as Paper runs them, then COMMANDS.
    private void start() throws Exception {
        Bukkit.setServer(this);
        Description meta;
        try (var in = Objects.requireNonNull(getClass().getClassLoader().getResourceAsStream("paper-plugin.yml"),
                "No paper-plugin.yml on the classpath")) {
            meta = Description.of(new MemorySection(new Yaml().<Map<?, ?>>load(in)));
        }
        var label = meta.getName() + " v" + meta.getVersion();

        var libraries = new ArrayList<JarLibrary>();
        if (meta.getLoader() != null)
            StandInServer.<PluginLoader>create(meta.getLoader()).classloader(new PluginClasspathBuilder() {
                @Override
                public PluginClasspathBuilder addLibrary(JarLibrary library) {
                    libraries.add(library);
                    return this;
                }
            });
        out.println("[server] Loaded " + label + " with " + libraries.size() + " libraries from its loader");

        var lifecycle = new Lifecycle();
        JavaPlugin created;
        if (meta.getBootstrapper() != null) {
            PluginBootstrap bootstrap = create(meta.getBootstrapper());
            bootstrap.bootstrap(lifecycle);
            created = bootstrap.createPlugin(lifecycle);
        } else created = create(meta.getMain());
        // Paper gives a plugin the data folder plugins/<name>, but this stub uses
        // run/plugins/<name> unless --data names another.
        created.init(this, meta, Objects.requireNonNullElseGet(dataFolder, () -> new File("run/plugins", meta.getName())));

        if (!without.contains("LuckPerms")) {
            // Every player gets the one --world name as its world context, because the world
            // function ignores the player id; on Paper, LuckPerms reads each player's own world.
            luckPerms = new StandInLuckPerms(serverName, id -> world.getName());
            luckPerms.register();
            servicesManager.register(LuckPerms.class, luckPerms);
            pluginManager.enablePlugin("LuckPerms");
            out.println("[server] Enabled LuckPerms (server " + serverName + ", world " + world.getName() + ")");
        }
        if (!without.contains("PlaceholderAPI")) {
            pluginManager.enablePlugin("PlaceholderAPI");
            out.println("[server] Enabled PlaceholderAPI");
        }

        try {
            created.onEnable();
        } catch (RuntimeException e) {
            // A plugin that fails to enable stays disabled and registers no commands.
            log.log(Level.SEVERE, "Error occurred while enabling " + label, e);
            out.println("[server] Error occurred while enabling " + label + ": " + e.getMessage());
            return;
        }
        pluginManager.enablePlugin(meta.getName());
        lifecycle.fire(LifecycleEvents.COMMANDS, () -> new StandInCommands(dispatcher));
        out.println("[server] Enabled " + label + ", commands: " + dispatcher.getRoot().getChildren().stream()
                .map(node -> "/" + node.getName())
                .collect(Collectors.joining(" ")));
    }

    // "<player> /<command>", "<player> tab /<partial command>" or "<player> <text>"; a player joins on
    // first mention.
    private void handle(String line) {
        var parts = line.stripLeading().split(" ", 2);
        if (parts[0].isEmpty())
            return;
        var player = players.computeIfAbsent(parts[0], this::join);
        if (parts.length < 2)
            return;
        if (parts[1].startsWith("tab /"))
            out.println(player.getName() + " tab: " + dispatcher.getCompletionSuggestions(dispatcher.parse(parts[1].substring(5), source(player)))
                    .join()
                    .getList()
                    .stream()
                    .map(Suggestion::getText)
                    .collect(Collectors.joining(" ")));
        else if (parts[1].startsWith("/"))
            perform(player, parts[1].substring(1));
        else
            player.sendMessage(Component.text(pluginManager.isPluginEnabled("PlaceholderAPI")
                    ? PlaceholderAPI.setPlaceholders(player, parts[1])
                    : parts[1]));
    }

    private StandInPlayer join(String name) {
        var player = new StandInPlayer(this, name, operators.contains(name), out);
        if (luckPerms != null)
            luckPerms.loadUser(player.getUniqueId());
        out.println("[server] " + name + " joined" + (player.isOp() ? " as operator" : ""));
        return player;
    }

    // Syntax errors are shown as a server shows them: the message, then the input up to where it failed.
    private void perform(StandInPlayer player, String command) {
        try {
            dispatcher.execute(command, source(player));
        } catch (CommandSyntaxException e) {
            player.sendMessage(Component.text().color(NamedTextColor.RED)
                    .append(MessageComponentSerializer.message().deserialize(e.getRawMessage())));
            if (e.getInput() != null && e.getCursor() >= 0) {
                var cursor = Math.min(e.getCursor(), e.getInput().length());
                player.sendMessage(Component.text((cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10), cursor), NamedTextColor.GRAY)
                        .append(Component.text(e.getInput().substring(cursor), NamedTextColor.RED, TextDecoration.UNDERLINED))
                        .append(Component.text("<--[HERE]", NamedTextColor.RED, TextDecoration.ITALIC)));
            }
        } catch (RuntimeException e) {
            log.log(Level.SEVERE, "Command exception: /" + command, e);
            player.sendMessage(Component.text("An unexpected error occurred trying to execute that command", NamedTextColor.RED));
        }
    }

    // Empty when LuckPerms is not running or has no value for the permission.
    Optional<Boolean> permissionValue(UUID id, String permission) {
        return luckPerms == null ? Optional.empty() : luckPerms.permissionValue(id, permission);
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        // Paper returns a live read-only view of the online players, but this stub returns a copy
        // taken at the call, so players who join afterwards are not in it.
        return List.copyOf(players.values());
    }

    @Override
    public @Nullable Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findAny().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return Objects.requireNonNullElseGet(getPlayer(id), () -> new Unknown(id));
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String className) throws ReflectiveOperationException {
        return (T) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    // A player this server has never seen.
    private record Unknown(UUID getUniqueId) implements OfflinePlayer {
        @Override
        public @Nullable String getName() {
            return null;
        }

        @Override
        public boolean isOp() {
            return false;
        }

        @Override
        public @Nullable Player getPlayer() {
            return null;
        }
    }

    // The player runs the command as sender and executor, where it stands.
    private static CommandSourceStack source(StandInPlayer player) {
        return new StandInCommandSourceStack(player, player, player.getLocation());
    }

    @Value
    private static class Description implements PluginMeta {
        String name;
        String version;
        List<String> authors;
        @Nullable String website;
        String main;
        @Nullable String bootstrapper;
        @Nullable String loader;

        static Description of(MemorySection yml) {
            return new Description(yml.getString("name"), yml.getString("version"), yml.getStringList("authors"),
                    yml.getString("website"), yml.getString("main"), yml.getString("bootstrapper"), yml.getString("loader"));
        }
    }

    // The bootstrap context; its lifecycle manager keeps the handlers until the server fires their event.
    private static final class Lifecycle implements BootstrapContext, LifecycleEventManager {
        private final Map<LifecycleEventType<?>, List<LifecycleEventHandler<?>>> handlers = new HashMap<>();

        @Override
        public LifecycleEventManager getLifecycleManager() {
            return this;
        }

        @Override
        public <E> void registerEventHandler(LifecycleEventType<E> eventType, LifecycleEventHandler<? super E> handler) {
            handlers.computeIfAbsent(eventType, type -> new ArrayList<>()).add(handler);
        }

        @SuppressWarnings("unchecked")
        <E> void fire(LifecycleEventType<E> eventType, E event) {
            handlers.getOrDefault(eventType, List.of()).forEach(handler -> ((LifecycleEventHandler<E>) handler).run(event));
        }
    }
}
