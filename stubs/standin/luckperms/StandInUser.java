// Stand-in for the LuckPerms plugin (not served from a registry): an in-memory user and its nodes.
package standin.luckperms;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.context.ContextSet;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.DataType;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.data.TemporaryNodeMergeStrategy;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeEqualityPredicate;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;

/**
 * Keeps a LuckPerms user only in memory, with just getUniqueId and data() working; every other
 * method of the user, and of its node map apart from toCollection, add and remove, throws
 * UnsupportedOperationException in this stub, unlike LuckPerms, which implements them.
 */
final class StandInUser implements User {
    final UUID uniqueId;
    final Nodes data = new Nodes();

    StandInUser(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override public UUID getUniqueId() { return uniqueId; }
    @Override public NodeMap data() { return data; }

    @Override public String getUsername() { throw new UnsupportedOperationException(); }
    @Override public String getPrimaryGroup() { throw new UnsupportedOperationException(); }
    @Override public DataMutateResult setPrimaryGroup(String group) { throw new UnsupportedOperationException(); }
    @Override public Identifier getIdentifier() { throw new UnsupportedOperationException(); }
    @Override public String getFriendlyName() { throw new UnsupportedOperationException(); }
    @Override public QueryOptions getQueryOptions() { throw new UnsupportedOperationException(); }
    @Override public CachedDataManager getCachedData() { throw new UnsupportedOperationException(); }
    @Override public NodeMap getData(DataType type) { throw new UnsupportedOperationException(); }
    @Override public NodeMap transientData() { throw new UnsupportedOperationException(); }
    @Override public SortedSet<Node> getDistinctNodes() { throw new UnsupportedOperationException(); }
    @Override public Collection<Node> resolveInheritedNodes(QueryOptions options) { throw new UnsupportedOperationException(); }
    @Override public SortedSet<Node> resolveDistinctInheritedNodes(QueryOptions options) { throw new UnsupportedOperationException(); }
    @Override public Collection<Group> getInheritedGroups(QueryOptions options) { throw new UnsupportedOperationException(); }
    @Override public void auditTemporaryNodes() { throw new UnsupportedOperationException(); }

    /** A user holds at most one node per key and contexts, whatever its value. */
    static final class Nodes implements NodeMap {
        final List<Node> nodes = new CopyOnWriteArrayList<>();

        static Predicate<Node> sameSlot(Node node) {
            return held -> held.getKey().equals(node.getKey()) && held.getContexts().equals(node.getContexts());
        }

        @Override public Collection<Node> toCollection() { return List.copyOf(nodes); }

        @Override
        public synchronized DataMutateResult add(Node node) {
            if (nodes.stream().anyMatch(sameSlot(node))) return DataMutateResult.FAIL_ALREADY_HAS;
            nodes.add(node);
            return DataMutateResult.SUCCESS;
        }

        @Override
        public synchronized DataMutateResult remove(Node node) {
            return nodes.removeIf(sameSlot(node)) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_LACKS;
        }

        @Override public Map<ImmutableContextSet, Collection<Node>> toMap() { throw new UnsupportedOperationException(); }
        @Override public Tristate contains(Node node, NodeEqualityPredicate predicate) { throw new UnsupportedOperationException(); }
        @Override public DataMutateResult.WithMergedNode add(Node node, TemporaryNodeMergeStrategy strategy) { throw new UnsupportedOperationException(); }
        @Override public void clear() { throw new UnsupportedOperationException(); }
        @Override public void clear(Predicate<? super Node> test) { throw new UnsupportedOperationException(); }
        @Override public void clear(ContextSet contexts) { throw new UnsupportedOperationException(); }
        @Override public void clear(ContextSet contexts, Predicate<? super Node> test) { throw new UnsupportedOperationException(); }
    }
}
