/*
 * Finds components of a requested type among a holder's children, either directly or through
 * nested holders. An optional lookup and a required lookup are built on top of that search.
 */
package org.garrora.api.component;

import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.garrora.annotations.component.Child;
import org.garrora.api.function.Unchecked;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import static org.garrora.api.function.Streams.cast;
import static org.garrora.api.function.Streams.expandRecursive;

public interface ComponentHolder<T> extends Child.Holder {
    static NoSuchElementException errorMissingComponent(Class<?> type) {
        return new NoSuchElementException("Missing required context component of type " + type.getCanonicalName());
    }

    default <R extends T> Stream<R> streamDirectComponents(Class<R> ofType) {
        return findChildren()
                .flatMap(cast(ofType))
                ;
    }

    /**
     * Each direct match goes through expandRecursive with a function that swaps a nested holder
     * for its own streamAllComponents and turns anything else into a one-element stream.
     */
    default <R extends T> Stream<R> streamAllComponents(Class<R> ofType) {
        return streamDirectComponents(ofType)
                .flatMap(expandRecursive(it -> it instanceof ComponentHolder holder
                        ? holder.streamAllComponents(ofType)
                        : Stream.of(it)));
    }

    /**
     * Returns any match found, not necessarily the first one.
     */
    default <R extends T> Unchecked<@Nullable R> findComponent(Class<R> ofType) {
        return Unchecked.from(streamAllComponents(ofType).findAny());
    }

    /**
     * An empty result becomes the NoSuchElementException from errorMissingComponent, which names
     * the type's canonical name.
     */
    default <R extends T> Unchecked<@NonNull R> requireComponent(Class<R> ofType) {
        return findComponent(ofType)
                .ifEmptyThrow(() -> errorMissingComponent(ofType));
    }
}
