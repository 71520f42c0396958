// Stand-in for the LuckPerms plugin (not served from a registry): users and their nodes kept in memory.
package standin.luckperms;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.StandInProviderAccess;
import net.luckperms.api.actionlog.ActionLogger;
import net.luckperms.api.context.ContextCalculator;
import net.luckperms.api.context.ContextManager;
import net.luckperms.api.context.ContextSatisfyMode;
import net.luckperms.api.context.ContextSetFactory;
import net.luckperms.api.context.DefaultContextKeys;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.messaging.MessagingService;
import net.luckperms.api.messenger.MessengerProvider;
import net.luckperms.api.metastacking.MetaStackFactory;
import net.luckperms.api.model.PlayerSaveResult;
import net.luckperms.api.model.group.GroupManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.HeldNode;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.matcher.NodeMatcher;
import net.luckperms.api.node.matcher.NodeMatcherFactory;
import net.luckperms.api.node.types.PermissionNode;
import net.luckperms.api.platform.Platform;
import net.luckperms.api.platform.PlayerAdapter;
import net.luckperms.api.platform.PluginMetadata;
import net.luckperms.api.query.QueryMode;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.query.QueryOptionsRegistry;
import net.luckperms.api.track.TrackManager;

/**
 * A user's context is the server name given at start plus the world the player is in (none when
 * worldOf answers null).
 */
public final class StandInLuckPerms implements LuckPerms {
    private final String serverName;
    private final Function<UUID, String> worldOf;
    private final Map<UUID, StandInUser> users = new ConcurrentHashMap<>();
    private final Users userManager = new Users();
    private final Contexts contextManager = new Contexts();
    private final StandInNode.Registry nodeBuilders = new StandInNode.Registry();

    public StandInLuckPerms(String serverName, Function<UUID, String> worldOf) {
        this.serverName = serverName;
        this.worldOf = worldOf;
    }

    /** Makes this instance the one LuckPermsProvider.get() answers, replacing an earlier one. */
    public void register() {
        StandInProviderAccess.register(this);
    }

    public User loadUser(UUID uuid) {
        return users.computeIfAbsent(uuid, StandInUser::new);
    }

    /** The value of the most specific of the user's nodes for this permission that the current context satisfies. */
    public Optional<Boolean> permissionValue(UUID uuid, String permission) {
        return Optional.ofNullable(users.get(uuid)).flatMap(user -> {
            var current = contextManager.getContext(user).orElseThrow();
            return user.data().toCollection().stream()
                    .filter(node -> node instanceof PermissionNode held && held.getPermission().equalsIgnoreCase(permission))
                    .filter(node -> node.getContexts().isSatisfiedBy(current, ContextSatisfyMode.AT_LEAST_ONE_VALUE_PER_KEY))
                    .max(Comparator.comparingInt(node -> node.getContexts().size()))
                    .map(Node::getValue);
        });
    }

    @Override public UserManager getUserManager() { return userManager; }
    @Override public ContextManager getContextManager() { return contextManager; }
    @Override public NodeBuilderRegistry getNodeBuilderRegistry() { return nodeBuilders; }

    /**
     * This throws here, although LuckPerms returns the configured server name; this stub holds
     * that name only for building contexts.
     */
    @Override public String getServerName() { throw new UnsupportedOperationException(); }
    @Override public GroupManager getGroupManager() { throw new UnsupportedOperationException(); }
    @Override public TrackManager getTrackManager() { throw new UnsupportedOperationException(); }
    @Override public <T> PlayerAdapter<T> getPlayerAdapter(Class<T> type) { throw new UnsupportedOperationException(); }
    @Override public Platform getPlatform() { throw new UnsupportedOperationException(); }
    @Override public PluginMetadata getPluginMetadata() { throw new UnsupportedOperationException(); }
    @Override public EventBus getEventBus() { throw new UnsupportedOperationException(); }
    @Override public Optional<MessagingService> getMessagingService() { throw new UnsupportedOperationException(); }
    @Override public ActionLogger getActionLogger() { throw new UnsupportedOperationException(); }
    @Override public MetaStackFactory getMetaStackFactory() { throw new UnsupportedOperationException(); }
    @Override public CompletableFuture<Void> runUpdateTask() { throw new UnsupportedOperationException(); }
    @Override public void registerMessengerProvider(MessengerProvider provider) { throw new UnsupportedOperationException(); }
    @Override public QueryOptionsRegistry getQueryOptionsRegistry() { throw new UnsupportedOperationException(); }
    @Override public NodeMatcherFactory getNodeMatcherFactory() { throw new UnsupportedOperationException(); }

    private final class Users implements UserManager {
        @Override public User getUser(UUID uuid) { return users.get(uuid); }
        /** Users live only in memory, so saving has nothing left to write. */
        @Override public CompletableFuture<Void> saveUser(User user) { return CompletableFuture.completedFuture(null); }

        @Override public CompletableFuture<User> loadUser(UUID uuid, String username) { throw new UnsupportedOperationException(); }
        @Override public CompletableFuture<UUID> lookupUniqueId(String username) { throw new UnsupportedOperationException(); }
        @Override public CompletableFuture<String> lookupUsername(UUID uuid) { throw new UnsupportedOperationException(); }
        @Override public CompletableFuture<Void> modifyUser(UUID uuid, Consumer<? super User> action) { throw new UnsupportedOperationException(); }
        @Override public CompletableFuture<PlayerSaveResult> savePlayerData(UUID uuid, String username) { throw new UnsupportedOperationException(); }
        @Override public CompletableFuture<Void> deletePlayerData(UUID uuid) { throw new UnsupportedOperationException(); }
        @Override public CompletableFuture<Set<UUID>> getUniqueUsers() { throw new UnsupportedOperationException(); }
        @Override public <T extends Node> CompletableFuture<Map<UUID, Collection<T>>> searchAll(NodeMatcher<? extends T> matcher) { throw new UnsupportedOperationException(); }
        @Override public CompletableFuture<List<HeldNode<UUID>>> getWithPermission(String permission) { throw new UnsupportedOperationException(); }
        @Override public User getUser(String username) { throw new UnsupportedOperationException(); }
        @Override public Set<User> getLoadedUsers() { throw new UnsupportedOperationException(); }
        @Override public boolean isLoaded(UUID uuid) { throw new UnsupportedOperationException(); }
        @Override public void cleanupUser(User user) { throw new UnsupportedOperationException(); }
    }

    private final class Contexts implements ContextManager {
        private final ContextSetFactory factory = new StandInContextSet.Factory();

        @Override
        public Optional<ImmutableContextSet> getContext(User user) {
            var context = factory.mutable();
            context.add(DefaultContextKeys.SERVER_KEY, serverName);
            Optional.ofNullable(worldOf.apply(user.getUniqueId())).ifPresent(world -> context.add(DefaultContextKeys.WORLD_KEY, world));
            return Optional.of(context.immutableCopy());
        }

        @Override public ContextSetFactory getContextSetFactory() { return factory; }

        @Override public ImmutableContextSet getContext(Object subject) { throw new UnsupportedOperationException(); }
        @Override public ImmutableContextSet getStaticContext() { throw new UnsupportedOperationException(); }
        @Override public QueryOptions.Builder queryOptionsBuilder(QueryMode mode) { throw new UnsupportedOperationException(); }
        @Override public QueryOptions getQueryOptions(Object subject) { throw new UnsupportedOperationException(); }
        @Override public Optional<QueryOptions> getQueryOptions(User user) { throw new UnsupportedOperationException(); }
        @Override public QueryOptions getStaticQueryOptions() { throw new UnsupportedOperationException(); }
        @Override public void registerCalculator(ContextCalculator<?> calculator) { throw new UnsupportedOperationException(); }
        @Override public void unregisterCalculator(ContextCalculator<?> calculator) { throw new UnsupportedOperationException(); }
        @Override public void signalContextUpdate(Object subject) { throw new UnsupportedOperationException(); }
    }
}
