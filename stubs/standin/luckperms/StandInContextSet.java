// Stand-in for the LuckPerms plugin (not served from a registry): in-memory context sets.
package standin.luckperms;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.luckperms.api.context.Context;
import net.luckperms.api.context.ContextSatisfyMode;
import net.luckperms.api.context.ContextSet;
import net.luckperms.api.context.ContextSetFactory;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.context.MutableContextSet;

/** Key to values, both kept sorted; mutable and immutable sets with the same pairs are equal. */
abstract class StandInContextSet implements ContextSet {
    static final ImmutableContextSet EMPTY = new Immutable(Map.of());

    final Map<String, Set<String>> values = new TreeMap<>();

    StandInContextSet(Map<String, Set<String>> source) {
        source.forEach((key, set) -> values.put(key, new TreeSet<>(set)));
    }

    @Override public Set<String> getValues(String key) { return Collections.unmodifiableSet(values.getOrDefault(key, Set.of())); }
    @Override public boolean contains(String key, String value) { return getValues(key).contains(value); }
    @Override public int size() { return values.values().stream().mapToInt(Set::size).sum(); }
    @Override public Map<String, Set<String>> toMap() { return Collections.unmodifiableMap(values); }

    /** ALL_VALUES_PER_KEY: other holds every pair of this set; AT_LEAST_ONE_VALUE_PER_KEY: one value of each key. */
    @Override
    public boolean isSatisfiedBy(ContextSet other, ContextSatisfyMode mode) {
        return values.entrySet().stream().allMatch(entry -> mode == ContextSatisfyMode.ALL_VALUES_PER_KEY
                ? other.getValues(entry.getKey()).containsAll(entry.getValue())
                : entry.getValue().stream().anyMatch(value -> other.contains(entry.getKey(), value)));
    }

    @Override public boolean equals(Object o) { return o instanceof ContextSet set && values.equals(set.toMap()); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }

    /**
     * containsKey, isEmpty, mutableCopy, toSet, toFlattenedMap and iterator throw here, unlike
     * LuckPerms, where every context set supports them.
     */
    @Override public boolean containsKey(String key) { throw new UnsupportedOperationException(); }
    @Override public boolean isEmpty() { throw new UnsupportedOperationException(); }
    @Override public MutableContextSet mutableCopy() { throw new UnsupportedOperationException(); }
    @Override public Set<Context> toSet() { throw new UnsupportedOperationException(); }
    @Override public Map<String, String> toFlattenedMap() { throw new UnsupportedOperationException(); }
    @Override public Iterator<Context> iterator() { throw new UnsupportedOperationException(); }

    static final class Immutable extends StandInContextSet implements ImmutableContextSet {
        Immutable(Map<String, Set<String>> source) { super(source); }

        @Override public boolean isImmutable() { return true; }
        @Override public ImmutableContextSet immutableCopy() { return this; }
    }

    static final class Mutable extends StandInContextSet implements MutableContextSet {
        Mutable(Map<String, Set<String>> source) { super(source); }

        @Override public boolean isImmutable() { return false; }
        @Override public ImmutableContextSet immutableCopy() { return new Immutable(values); }
        /**
         * Keys and values are stored as given, so contexts that differ only in case stay apart;
         * LuckPerms lowercases both and rejects empty ones.
         */
        @Override public void add(String key, String value) { values.computeIfAbsent(key, k -> new TreeSet<>()).add(value); }

        @Override public void addAll(ContextSet set) { throw new UnsupportedOperationException(); }
        @Override public void remove(String key, String value) { throw new UnsupportedOperationException(); }
        @Override public void removeAll(String key) { throw new UnsupportedOperationException(); }
        @Override public void clear() { throw new UnsupportedOperationException(); }
    }

    /** Backs MutableContextSet.create, ImmutableContextSet.empty and ImmutableContextSet.builder. */
    static final class Factory implements ContextSetFactory {
        @Override public MutableContextSet mutable() { return new Mutable(Map.of()); }
        @Override public ImmutableContextSet immutableEmpty() { return EMPTY; }

        @Override
        public ImmutableContextSet.Builder immutableBuilder() {
            var set = new Mutable(Map.of());
            return new ImmutableContextSet.Builder() {
                @Override public ImmutableContextSet.Builder add(String key, String value) { set.add(key, value); return this; }
                @Override public ImmutableContextSet build() { return set.immutableCopy(); }
                @Override public ImmutableContextSet.Builder addAll(ContextSet other) { throw new UnsupportedOperationException(); }
            };
        }

        @Override public ImmutableContextSet immutableOf(String key, String value) { throw new UnsupportedOperationException(); }
    }
}
