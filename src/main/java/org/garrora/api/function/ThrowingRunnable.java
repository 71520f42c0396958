/*
 * Functional interface for a void action that may throw, with two adapters: one that logs failures
 * and one that defers the action into a Mono.
 */
package org.garrora.api.function;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jspecify.annotations.NonNull;

import reactor.core.publisher.Mono;

@FunctionalInterface
public interface ThrowingRunnable<Ex extends Throwable> {
    void run() throws Ex;

    static Runnable log(@NonNull ThrowingRunnable<Throwable> runnable, Logger logger, String message) {
        // The returned Runnable never throws: any Throwable, including Errors, is logged at
        // WARNING with the given message.
        return () -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                logger.log(Level.WARNING, message, t);
            }
        };
    }

    static Mono<Void> mono(@NonNull ThrowingRunnable<Throwable> runnable) {
        return new ThrowingMonoAdapter<>() {
            @Override
            protected Mono<Void> compute() throws Throwable {
                runnable.run();
                return empty();
            }
        };
    }
}
