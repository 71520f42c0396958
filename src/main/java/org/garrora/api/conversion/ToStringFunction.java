/*
 * Turns a non-null value into text. STANDARD calls Object.toString, and standard() returns it cast
 * to any type.
 */
package org.garrora.api.conversion;

import org.jspecify.annotations.NonNull;

@FunctionalInterface
public interface ToStringFunction<T> {
    @SuppressWarnings("unchecked")
    ToStringFunction<?> STANDARD = Object::toString;

    @SuppressWarnings("unchecked")
    static <T> ToStringFunction<T> standard() {
        return (ToStringFunction<T>) STANDARD;
    }

    String toString(@NonNull T value);
}
