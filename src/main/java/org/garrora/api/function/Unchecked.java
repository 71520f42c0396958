/*
 * Record wrapping a possibly null value, with accessors that expose it as an Optional or Mono,
 * throw when it is null, or cast it either unchecked or with a runtime type check.
 */
package org.garrora.api.function;

import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Supplier;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import reactor.core.publisher.Mono;

@ApiStatus.Experimental
public record Unchecked<T>(T object) {
    public static <T> Unchecked<T> empty() {
        return new Unchecked<>(null);
    }

    @SuppressWarnings("unchecked")
    @Contract("_ -> param1")
    public static <T> T cast(Object object) {
        return (T) object;
    }

    public static <T> Unchecked<@Nullable T> from(Optional<T> optional) {
        // An empty Optional maps to a wrapper holding null, never to a null wrapper.
        return optional.map(Unchecked::new).orElseGet(Unchecked::empty);
    }

    public Optional<T> optional() {
        return Optional.ofNullable(object);
    }

    public Mono<T> mono() {
        return Mono.justOrEmpty(object);
    }

    public @NonNull T orElseThrow() throws NoSuchElementException {
        return optional().orElseThrow();
    }

    public <Ex extends Throwable> @NonNull T orElseThrow(Supplier<Ex> exceptionSupplier) throws Ex {
        return Optional.ofNullable(object).orElseThrow(exceptionSupplier);
    }

    public <R> R safe(Class<R> type) {
        // isInstance is false for null, so a null value fails here as well; e.g. a wrapped Integer
        // 5 passes for Number.class but throws for String.class.
        if (!type.isInstance(object))
            throw new ClassCastException("Object is not instance of type " + type.getCanonicalName());
        return type.cast(object);
    }

    public <R> R cast() {
        // No check happens here: because of erasure, a wrong R only fails with ClassCastException
        // where the caller uses the result as R.
        return cast(object);
    }

    public <R> Optional<R> castOptional() {
        return Optional.ofNullable(cast());
    }

    public <R> Mono<R> castMono() {
        return Mono.justOrEmpty(this.<R>cast());
    }

    public <R> @NonNull R castOrElseThrow() throws NoSuchElementException {
        return this.<R>castOptional().orElseThrow();
    }

    public <R, Ex extends Throwable> @NonNull R castOrElseThrow(Supplier<Ex> exceptionSupplier) throws Ex {
        return this.<R>castOptional().orElseThrow(exceptionSupplier);
    }

    @Contract("-> this")
    public Unchecked<@NonNull T> ifEmptyThrow() {
        // Called only for its exception on null; the wrapper is returned unchanged so calls can be
        // chained.
        optional().orElseThrow();
        return this;
    }

    @Contract("_ -> this")
    public <Ex extends Throwable> Unchecked<@NonNull T> ifEmptyThrow(Supplier<Ex> exceptionSupplier) throws Ex {
        optional().orElseThrow(exceptionSupplier);
        return this;
    }
}
