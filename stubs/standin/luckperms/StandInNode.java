// Stand-in for the LuckPerms plugin (not served from a registry): meta and permission nodes and their builders.
package standin.luckperms;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalAmount;
import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;

import net.luckperms.api.context.ContextSet;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilder;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.NodeEqualityPredicate;
import net.luckperms.api.node.ScopedNode;
import net.luckperms.api.node.metadata.NodeMetadataKey;
import net.luckperms.api.node.types.DisplayNameNode;
import net.luckperms.api.node.types.InheritanceNode;
import net.luckperms.api.node.types.MetaNode;
import net.luckperms.api.node.types.PermissionNode;
import net.luckperms.api.node.types.PrefixNode;
import net.luckperms.api.node.types.RegexPermissionNode;
import net.luckperms.api.node.types.SuffixNode;
import net.luckperms.api.node.types.WeightNode;

/** A node is its key, its value and its contexts; two nodes are equal when all three are. */
abstract class StandInNode implements Node {
    final String key;
    final boolean value;
    final ImmutableContextSet contexts;

    StandInNode(String key, boolean value, ImmutableContextSet contexts) {
        this.key = key;
        this.value = value;
        this.contexts = contexts;
    }

    @Override public String getKey() { return key; }
    @Override public boolean getValue() { return value; }
    @Override public ImmutableContextSet getContexts() { return contexts; }

    @Override public boolean equals(Object o) { return o instanceof Node node && key.equals(node.getKey()) && value == node.getValue() && contexts.equals(node.getContexts()); }
    @Override public int hashCode() { return Objects.hash(key, value, contexts); }
    @Override public String toString() { return key + "=" + value + contexts; }

    @Override public Collection<String> resolveShorthand() { throw new UnsupportedOperationException(); }
    @Override public boolean hasExpiry() { throw new UnsupportedOperationException(); }
    @Override public Instant getExpiry() { throw new UnsupportedOperationException(); }
    @Override public boolean hasExpired() { throw new UnsupportedOperationException(); }
    @Override public Duration getExpiryDuration() { throw new UnsupportedOperationException(); }
    @Override public <T> Optional<T> getMetadata(NodeMetadataKey<T> key) { throw new UnsupportedOperationException(); }
    @Override public boolean equals(Node other, NodeEqualityPredicate predicate) { throw new UnsupportedOperationException(); }

    static final class Meta extends StandInNode implements MetaNode {
        final String metaKey;
        final String metaValue;

        Meta(String metaKey, String metaValue, boolean value, ImmutableContextSet contexts) {
            // The meta key and value are joined unescaped, while LuckPerms escapes delimiter
            // characters in them, so a meta key containing a dot gives a different node key here.
            super("meta." + metaKey + "." + metaValue, value, contexts);
            this.metaKey = metaKey;
            this.metaValue = metaValue;
        }

        @Override public String getMetaKey() { return metaKey; }
        @Override public String getMetaValue() { return metaValue; }
        @Override public MetaNode.Builder toBuilder() { throw new UnsupportedOperationException(); }
    }

    static final class Permission extends StandInNode implements PermissionNode {
        Permission(String permission, boolean value, ImmutableContextSet contexts) { super(permission, value, contexts); }

        @Override public String getPermission() { return key; }
        @Override public PermissionNode.Builder toBuilder() { throw new UnsupportedOperationException(); }
        /**
         * isWildcard and getWildcardLevel throw here; LuckPerms reports whether the permission is
         * a wildcard and at which level.
         */
        @Override public boolean isWildcard() { throw new UnsupportedOperationException(); }
        @Override public OptionalInt getWildcardLevel() { throw new UnsupportedOperationException(); }
    }

    /** Value true and no contexts until set, as a fresh node has. */
    abstract static class Builder<N extends ScopedNode<N, B>, B extends NodeBuilder<N, B>> implements NodeBuilder<N, B> {
        boolean value = true;
        ImmutableContextSet contexts = StandInContextSet.EMPTY;

        @SuppressWarnings("unchecked")
        B self() { return (B) this; }

        @Override public B value(boolean value) { this.value = value; return self(); }
        @Override public B context(ContextSet contexts) { this.contexts = contexts.immutableCopy(); return self(); }

        /**
         * negated throws here, while LuckPerms sets the value to the opposite of its argument.
         */
        @Override public B negated(boolean negated) { throw new UnsupportedOperationException(); }
        @Override public B expiry(long seconds) { throw new UnsupportedOperationException(); }
        @Override public B expiry(TemporalAccessor time) { throw new UnsupportedOperationException(); }
        @Override public B expiry(TemporalAmount duration) { throw new UnsupportedOperationException(); }
        @Override public B clearExpiry() { throw new UnsupportedOperationException(); }
        @Override public B withContext(String key, String value) { throw new UnsupportedOperationException(); }
        @Override public B withContext(ContextSet contexts) { throw new UnsupportedOperationException(); }
        @Override public <T> B withMetadata(NodeMetadataKey<T> key, T metadata) { throw new UnsupportedOperationException(); }
    }

    static final class MetaBuilder extends Builder<MetaNode, MetaNode.Builder> implements MetaNode.Builder {
        String metaKey;
        String metaValue;

        @Override public MetaNode.Builder key(String metaKey) { this.metaKey = metaKey; return this; }
        @Override public MetaNode.Builder value(String metaValue) { this.metaValue = metaValue; return this; }
        /**
         * A builder whose key or value was never set still builds here, giving a node key such as
         * meta.null.x; LuckPerms refuses to build until both are set.
         */
        @Override public MetaNode build() { return new Meta(metaKey, metaValue, value, contexts); }
    }

    static final class PermissionBuilder extends Builder<PermissionNode, PermissionNode.Builder> implements PermissionNode.Builder {
        String permission;

        @Override public PermissionNode.Builder permission(String permission) { this.permission = permission; return this; }
        /**
         * A permission that was never set gives a node with a null key here, where LuckPerms
         * throws on build.
         */
        @Override public PermissionNode build() { return new Permission(permission, value, contexts); }
    }

    /** Backs MetaNode.builder and PermissionNode.builder. */
    static final class Registry implements NodeBuilderRegistry {
        @Override public MetaNode.Builder forMeta() { return new MetaBuilder(); }
        @Override public PermissionNode.Builder forPermission() { return new PermissionBuilder(); }

        @Override public NodeBuilder<?, ?> forKey(String key) { throw new UnsupportedOperationException(); }
        @Override public RegexPermissionNode.Builder forRegexPermission() { throw new UnsupportedOperationException(); }
        @Override public InheritanceNode.Builder forInheritance() { throw new UnsupportedOperationException(); }
        @Override public PrefixNode.Builder forPrefix() { throw new UnsupportedOperationException(); }
        @Override public SuffixNode.Builder forSuffix() { throw new UnsupportedOperationException(); }
        @Override public WeightNode.Builder forWeight() { throw new UnsupportedOperationException(); }
        @Override public DisplayNameNode.Builder forDisplayName() { throw new UnsupportedOperationException(); }
    }
}
