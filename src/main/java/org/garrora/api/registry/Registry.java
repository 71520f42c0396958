/*
 * Defines a keyed lookup whose one required method, entries(), streams key/value pairs; keys,
 * values, find and mono are all derived from that stream, so every lookup scans it again. Mutable
 * adds insertion and KeyFunction adds key derivation. Local stores values in a concurrent map,
 * DynamicValues and OfCollection compute entries from values on each call, RemappedKey re-keys
 * another registry's values, and OfEnum holds a fixed map of enum constants.
 */
package org.garrora.api.registry;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.Value;

import org.garrora.api.function.Optionals;
import org.garrora.api.function.Unchecked;

import reactor.core.publisher.Mono;

public interface Registry<K, V> {
    Stream<Map.Entry<K, V>> entries();

    default Stream<K> keys() {
        return entries().map(Map.Entry::getKey);
    }

    default Stream<V> values() {
        return entries().map(Map.Entry::getValue);
    }

    /**
     * This is a linear scan compared with Objects.equals, so a null key matches an entry with a
     * null key; when several entries share a key, findAny may return any one of them.
     */
    default Optional<V> find(final K key) {
        return entries().filter(entry -> Objects.equals(entry.getKey(), key))
                .findAny()
                .map(Map.Entry::getValue);
    }

    default Mono<V> mono(final K key) {
        return Mono.justOrEmpty(find(key));
    }

    default Optional<KeyFunction<K, V>> asKeyFunction() {
        return Optional.of(this)
                .flatMap(Optionals.cast(KeyFunction.class))
                .map(Unchecked::cast);
    }

    default Optional<Mutable<K, V>> asMutable() {
        return Optional.of(this)
                .flatMap(Optionals.cast(Mutable.class))
                .map(Unchecked::cast);
    }

    /**
     * The returned registry ignores this registry's keys and derives each key from the value
     * through keyFunction.
     */
    default <N> Registry<N, V> by(final Function<V, N> keyFunction) {
        return new RemappedKey<>(this, keyFunction);
    }

    interface Mutable<K, V> extends Registry<K, V> {
        void add(V value);

        /**
         * The created value is stored under whatever key add derives from it, which for Local is
         * keyFunction applied to the value and not necessarily the requested key; the lookup and
         * the add are separate steps.
         */
        default V getOrCreate(final K key, final Supplier<V> creator) {
            return find(key).orElseGet(() -> {
                final var obj = creator.get();
                add(obj);
                return obj;
            });
        }
    }

    interface KeyFunction<K, V> extends Registry<K, V> {
        K key(V value);
    }

    @Value
    @ToString
    @EqualsAndHashCode
    class Local<K, V> implements Mutable<K, V>, KeyFunction<K, V> {
        /**
         * ConcurrentHashMap rejects null keys and values, so add throws NullPointerException when
         * the value or its derived key is null; a later value with the same key replaces the
         * earlier one.
         */
        Map<K, V> map = new ConcurrentHashMap<>();
        Function<V, K> keyFunction;

        @Override
        public void add(final V value) {
            map.put(key(value), value);
        }

        @Override
        public Stream<Map.Entry<K, V>> entries() {
            return map.entrySet().stream();
        }

        @Override
        public K key(final V value) {
            return keyFunction.apply(value);
        }
    }

    @ToString
    @EqualsAndHashCode
    abstract class DynamicValues<K, V> implements Registry<K, V> {
        @Override
        public Stream<Map.Entry<K, V>> entries() {
            // Entries are rebuilt from values() on every call, and key(value) is computed again
            // each time; duplicate keys are not merged.
            return values()
                    .map(value -> new AbstractMap.SimpleImmutableEntry<>(key(value), value));
        }

        @Override
        public abstract Stream<V> values();

        protected abstract K key(V value);
    }

    @Value
    @ToString
    @EqualsAndHashCode
    class RemappedKey<O, K, V> implements KeyFunction<K, V> {
        Registry<O, V> underlying;
        Function<V, K> keyFunction;

        @Override
        public K key(final V value) {
            return keyFunction.apply(value);
        }

        @Override
        public Stream<Map.Entry<K, V>> entries() {
            // Only the underlying registry's values are read; its own keys are discarded.
            return underlying.values()
                    .map(value -> new AbstractMap.SimpleImmutableEntry<>(key(value), value));
        }
    }

    @Value
    @ToString(callSuper = true)
    @EqualsAndHashCode(callSuper = true)
    class OfCollection<K, V> extends DynamicValues<K, V> {
        /**
         * The collection is held as passed, so later changes to it appear in the next values()
         * stream.
         */
        Collection<V> values;
        Function<V, K> keyFunction;

        @Override
        public Stream<V> values() {
            return values.stream();
        }

        @Override
        protected K key(final V value) {
            return keyFunction.apply(value);
        }
    }

    @Value
    @ToString
    @EqualsAndHashCode
    class OfEnum<K, V extends Enum<? super V>> implements Registry<K, V> {
        public static <V extends Enum<? super V>> Registry<String, V> from(final Class<V> type) {
            return new OfEnum<>(type, Enum::name);
        }

        Map<K, V> constants;

        public OfEnum(Class<V> type, Function<V, K> toKey) {
            // Collectors.toMap throws IllegalStateException when toKey gives two constants the
            // same key, so toKey must be distinct for each constant; from() uses Enum::name, which
            // is unique within an enum.
            constants = Collections.unmodifiableMap(Arrays.stream(type.getEnumConstants())
                    .collect(Collectors.toMap(toKey, Function.identity())));
        }

        @Override
        public Stream<Map.Entry<K, V>> entries() {
            return constants.entrySet().stream();
        }
    }
}
