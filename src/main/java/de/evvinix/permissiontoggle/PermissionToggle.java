/*
 * Paper plugin that lets players switch configured groups of permissions on and off in LuckPerms.
 * onEnable loads the configuration, registers an access permission per configured node, optionally
 * hooks PlaceholderAPI and finally obtains LuckPerms; getNodeRegistry, currentState and toggle
 * depend on those fields being set. A node's state is a LuckPerms meta node with key META_KEY and
 * the node name as value, kept in the server context. Its permissions are permission nodes in the
 * node's or the default context. toggle reads that meta node, removes it along with matching
 * permission nodes, writes both back inverted and saves the user.
 */
package de.evvinix.permissiontoggle;

import de.evvinix.permissiontoggle.config.Configuration;
import de.evvinix.permissiontoggle.config.ContextInfo;
import de.evvinix.permissiontoggle.config.NodeInfo;
import de.evvinix.permissiontoggle.placeholders.PapiExpansion;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.experimental.NonFinal;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.context.ContextSatisfyMode;
import net.luckperms.api.context.ContextSet;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.types.MetaNode;
import net.luckperms.api.node.types.PermissionNode;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;
import org.garrora.api.function.Streams;
import org.garrora.api.registry.Registry;
import org.garrora.interaction.model.Response;
import org.garrora.minecraft.player.BukkitPlayerAdapter;

@Getter
@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public final class PermissionToggle extends JavaPlugin {
    public static final String NAMESPACE = "permissiontoggle";
    public static final String PERMISSION_USE = NAMESPACE + ".use";
    /**
     * Prefix of the per-node access permission: a node named fly is guarded by
     * permissiontoggle.access.node.fly.
     */
    public static final String FRAGMENT_NODE = NAMESPACE + ".access.node.";
    public static final String META_KEY = NAMESPACE + ".node";
    PermissionToggleBootstrap bootstrap;
    BukkitPlayerAdapter playerAdapter = new BukkitPlayerAdapter();
    @NonFinal
    Configuration configuration;
    @NonFinal
    PapiExpansion placeholderExpansion;
    @NonFinal
    LuckPerms luckPerms;

    /**
     * Streams the user's own nodes of the given type whose contexts contain every key and value of
     * required, so a node in server=a,world=b matches required server=a, and an empty required set
     * matches every node of that type.
     */
    public static <T extends Node> Stream<T> findNodes(User user, Class<T> type, ContextSet required) {
        return user.data().toCollection().stream()
                .flatMap(Streams.cast(type))
                .filter(node -> required.isSatisfiedBy(node.getContexts(), ContextSatisfyMode.ALL_VALUES_PER_KEY));
    }

    /**
     * Builds a fresh registry keyed by node name on each call, so it needs configuration loaded by
     * onEnable first.
     */
    public Registry<String, NodeInfo> getNodeRegistry() {
        return new Registry.OfCollection<>(configuration.getNodes(), NodeInfo::getName);
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        configuration = Configuration.load(getConfig());

        var pluginManager = getServer().getPluginManager();
        // Default OP means non-operators must be granted a node's access permission before list,
        // completion or toggle accept it.
        pluginManager.addPermissions(
                configuration.getNodes()
                        .stream()
                        .map(node -> new Permission(
                                FRAGMENT_NODE + node.getName(),
                                node.getDescription(),
                                PermissionDefault.OP))
                        .toList());

        if (pluginManager.isPluginEnabled("PlaceholderAPI")) {
            placeholderExpansion = new PapiExpansion(this);
            placeholderExpansion.register();
        }

        var services = Bukkit.getServicesManager();
        // Enabling fails with a NullPointerException when no LuckPerms provider is registered,
        // since state lookups and toggles go through it.
        luckPerms = Objects.requireNonNull(
                        services.getRegistration(LuckPerms.class),
                        "LuckPerms was not found")
                .getProvider();
    }

    /**
     * A node counts as on only if the loaded user has the META_KEY meta node naming it in the
     * resolved server context with value true; an unloaded user or no such node means off.
     */
    public NodeInfo.State currentState(Player pl, NodeInfo info) {
        return new NodeInfo.State(
                info,
                Optional.ofNullable(luckPerms.getUserManager().getUser(pl.getUniqueId()))
                        .flatMap(user -> findNodes(user, MetaNode.class, ContextInfo.SERVER_ONLY.resolve(
                                        luckPerms.getContextManager().getContext(user)
                                .orElseGet(ImmutableContextSet::empty)))
                                .filter(node -> node.getMetaKey().equals(META_KEY))
                                .filter(node -> node.getMetaValue().equals(info.getName()))
                                .findAny())
                        .filter(Node::getValue)
                        .isPresent());
    }

    /**
     * Throws a Response when the player lacks the node's access permission, when LuckPerms has no
     * loaded user for them, or when adding nodes fails.
     */
    public NodeInfo.State toggle(Player player, NodeInfo info) {
        if (!player.hasPermission(FRAGMENT_NODE + info.getName()))
            throw Response.of("Insufficient permissions");
        var user = luckPerms.getUserManager().getUser(player.getUniqueId());
        if (user == null) throw Response.of("""
                User was not found! This is a bug!
                Please report this at %s""".formatted(getPluginMeta().getWebsite()));
        var baseContext = luckPerms.getContextManager()
                .getContext(user)
                .orElseGet(ImmutableContextSet::empty);
        var serverContext = ContextInfo.SERVER_ONLY.resolve(baseContext).immutableCopy();
        // Uses the node's own context, else the configured default; with neither, the set is
        // empty, so findNodes matches permission nodes in any context and the added nodes are
        // global.
        var useContext = Optional.ofNullable(info.getContext())
                .or(() -> Optional.ofNullable(configuration.getContext()))
                .map(ctx -> ctx.resolve(baseContext))
                .orElseGet(ImmutableContextSet::empty)
                .immutableCopy();

        // find current state
        var current = findNodes(user, MetaNode.class, serverContext)
                .filter(node -> node.getMetaKey().equals(META_KEY))
                .filter(node -> node.getMetaValue().equals(info.getName()))
                .findAny();

        // nuke all existing nodes
        var result = Stream.concat(
                        current.stream(),
                        findNodes(user, PermissionNode.class, useContext)
                                .filter(node -> info.getPermissions().contains(node.getPermission())))
                .map(node -> new Outcome(node, user.data().remove(node)))
                .toList();
        {
            // At this point the meta node and the node's listed permission nodes found in
            // useContext have been removed; failed removals are only logged and toggling
            // continues.
            var failures = result.stream()
                    .map(Outcome::result)
                    .filter(Predicate.not(DataMutateResult::wasSuccessful))
                    .count();
            if (failures > 0)
                getLogger().warning("Removal failed for %d nodes:\n- %s".formatted(
                        failures, result.stream()
                                .filter(outcome -> !outcome.result().wasSuccessful())
                                .map(Outcome::node)
                                .map(Node::getKey)
                                .collect(Streams.orElseGet(() -> "<none>"))
                                .collect(Collectors.joining("\n- "))));
        }

        // truthiness of current state
        var state = current.filter(Node::getValue).isPresent();
        // A missing meta node counts as off, so the first toggle turns the node on; turning off
        // writes explicit false nodes instead of leaving the permissions absent.
        var newState = !state;

        // add new nodes
        result = Stream.concat(
                        Stream.of(MetaNode.builder(META_KEY, info.getName())
                                .value(newState)
                                .context(serverContext)
                                .build()),
                        info.getPermissions().stream()
                                .map(key -> PermissionNode.builder(key)
                                        .value(newState)
                                        .context(useContext)
                                        .build()))
                .map(node -> new Outcome(node, user.data().add(node)))
                .toList();
        {// validate addition outcome
            var failures = result.stream()
                    .map(Outcome::result)
                    .filter(Predicate.not(DataMutateResult::wasSuccessful))
                    .count();
            // Throwing here also skips saveUser below, so this method does not persist the changes
            // made so far.
            if (failures > 0)
                throw Response.of("""
                        Adding %d nodes was unsuccessful! This is a bug!
                        Please report this at %s
                        Adding failed for nodes:
                        - %s""".formatted(failures, getPluginMeta().getWebsite(), result.stream()
                        .filter(outcome -> !outcome.result().wasSuccessful())
                        .map(Outcome::node)
                        .map(Node::getKey)
                        .collect(Streams.orElseGet(() -> "<none>"))
                        .collect(Collectors.joining("\n- "))));
        }

        // persist the user's data
        luckPerms.getUserManager().saveUser(user);

        // The future returned by saveUser is not awaited, so the state can be returned before
        // saving has finished.
        return new NodeInfo.State(info, newState);
    }

    /**
     * Pairs each removed or added node with its mutation result so failures can be listed by node
     * key.
     */
    private record Outcome(
            Node node,
            DataMutateResult result
    ) {
    }
}
