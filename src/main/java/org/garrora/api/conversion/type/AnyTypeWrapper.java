/*
 * Describes how values of a plain class are parsed, with an optional filter and parser set through
 * chained setters.
 */
package org.garrora.api.conversion.type;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.function.Predicate;

import lombok.Data;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

import org.garrora.api.conversion.Parser;
import org.garrora.api.registry.Registry;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

@Data
@RequiredArgsConstructor
@Accessors(chain = true)
public final class AnyTypeWrapper<T> implements TypeWrapper<T> {
    private static final Collection<AnyTypeWrapper<?>> values = new HashSet<>();
    public static final Registry<Class<?>, AnyTypeWrapper<?>> VALUES = new Registry.OfCollection<>(
            Collections.unmodifiableCollection(values),
            AnyTypeWrapper::getMainType
    );
    public static <T> AnyTypeWrapper<T> of(Class<T> type) {
        // Reuses a wrapper that VALUES finds for the type. Otherwise a new wrapper is built, and
        // it registers itself through the instance initializer.
        return VALUES.find(type)
                .map(atw -> (AnyTypeWrapper<T>) atw)
                .orElseGet(() -> new AnyTypeWrapper<>(type));
    }

    private final Class<T> mainType;
    private @Nullable Predicate<@NonNull String> parseFilter;
    private @Nullable Parser<T> parser;

    @Override
    public Predicate<@NonNull String> getParseFilter() {
        // Without an explicit filter, a string passes only when it is non-null and a parser is set
        // at the moment of the test.
        return Objects.requireNonNullElseGet(parseFilter, () -> string -> string != null && parser != null);
    }

    {
        // Every construction is added to values, which VALUES sees through its unmodifiable view.
        values.add(this);
    }
}
