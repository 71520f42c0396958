/*
 * Wraps a reflective method call, constructor call or field read as a computation whose result is
 * cast unchecked to R, and which can be run directly or deferred into a Mono. The with-methods
 * give copies bound to a different target or argument array.
 */
package org.garrora.api.java;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import lombok.Data;
import lombok.With;

import org.garrora.api.function.ThrowingSupplier;
import org.garrora.api.function.Unchecked;
import org.jspecify.annotations.Nullable;

import reactor.core.publisher.Mono;

public interface Invocable<R> {
    R compute() throws Throwable;

    default Mono<R> mono() {
        // Each subscription runs compute afresh; a null result gives an empty Mono and any thrown
        // exception becomes the error signal.
        return ThrowingSupplier.mono(this::compute);
    }

    @Data
    final class OfMethod<R> implements Invocable<R> {
        private final Method method;
        @With
        private final @Nullable Object target;
        @With
        private final Object[] arguments;

        public OfMethod(Method method) {
            // Resolves to the varargs constructor with a null target and an empty argument array,
            // which suits a static method without parameters.
            this(method, null);
        }

        public OfMethod(Method method, @Nullable Object target, Object... arguments) {
            this.method = method;
            this.target = target;
            this.arguments = arguments;
        }

        @Override
        public R compute() throws Throwable {
            // Exceptions thrown by the invoked method arrive wrapped in InvocationTargetException,
            // not unwrapped.
            return Unchecked.cast(method.invoke(target, arguments));
        }
    }

    @Data
    final class OfConstructor<R> implements Invocable<R> {
        private final Constructor<R> constructor;
        @With
        private final Object[] arguments;

        public OfConstructor(Constructor<R> constructor, Object... arguments) {
            this.constructor = constructor;
            this.arguments = arguments;
        }

        @Override
        public R compute() throws Throwable {
            return Unchecked.cast(constructor.newInstance(arguments));
        }
    }

    @Data
    final class OfField<R> implements Invocable<R> {
        private final Field field;
        @With
        private final @Nullable Object target;

        public OfField(Field field) {
            this(field, null);
        }

        public OfField(Field field, @Nullable Object target) {
            this.field = field;
            this.target = target;
        }

        @Override
        public R compute() throws Throwable {
            return Unchecked.cast(field.get(target));
        }
    }
}
