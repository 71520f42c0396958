/*
 * Functional interface for a value supplier that may throw, turned into a lazy Mono that calls it
 * once per subscriber on first request.
 */
package org.garrora.api.function;

import org.jspecify.annotations.NonNull;

import reactor.core.publisher.Mono;

@FunctionalInterface
public interface ThrowingSupplier<R, Ex extends Throwable> {
    R get() throws Ex;

    static <R, Ex extends Throwable> @NonNull Mono<R> mono(@NonNull ThrowingSupplier<R, Ex> supplier) {
        // A null result gives an empty Mono instead of an error.
        return monoFlat(() -> Mono.justOrEmpty(supplier.get()));
    }

    static <R, Ex extends Throwable> @NonNull Mono<R> monoFlat(@NonNull ThrowingSupplier<Mono<R>, Ex> supplier) {
        return new ThrowingMonoAdapter<>() {
            @Override
            protected Mono<R> compute() throws Throwable {
                return supplier.get();
            }
        };
    }
}
