/*
 * Converts a non-null string into a value delivered through a Reactor Mono.
 */
package org.garrora.api.conversion;

import org.jspecify.annotations.NonNull;

import reactor.core.publisher.Mono;

@FunctionalInterface
public interface Parser<T> {
    Mono<T> parse(@NonNull String string);
}
