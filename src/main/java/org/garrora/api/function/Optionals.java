package org.garrora.api.function;

import java.util.Optional;
import java.util.function.Function;

public final class Optionals {
    /**
     * For Optional.flatMap: keeps a value of the given type, cast to it.
     */
    public static <T> Function<Object, Optional<T>> cast(Class<T> type) {
        // isInstance is false for null, so null gives an empty Optional.
        return object -> type.isInstance(object) ? Optional.of(type.cast(object)) : Optional.empty();
    }

    private Optionals() {
    }
}
