/*
 * Exposes an enum class as a parsable type and as a registry from constant names to constants,
 * matching names without regard to case. Wrappers are cached per enum class in a concurrent map.
 */
package org.garrora.api.conversion.type;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.Data;
import lombok.RequiredArgsConstructor;

import org.garrora.api.conversion.Parser;
import org.garrora.api.function.Unchecked;
import org.garrora.api.registry.Registry;
import org.jspecify.annotations.NonNull;

import reactor.core.publisher.Mono;

@Data
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public final class EnumTypeWrapper<T extends Enum<? super T>> implements TypeWrapper<T>, Registry<String,T> {
    private static final Map<Class<?>, EnumTypeWrapper<?>> values = new ConcurrentHashMap<>();
    public static <T extends Enum<? super T>> Optional<EnumTypeWrapper<T>> of(Class<T> type) {
        // A non-enum class yields an empty Optional and is never cached.
        if (!type.isEnum()) return Optional.empty();

        var wrapper = values.get(type);

        if (wrapper == null) {
            wrapper = new EnumTypeWrapper<>(type);
            values.put(type, wrapper);
        }

        return Optional.of(Unchecked.cast(wrapper));
    }

    private final Class<T> mainType;

    @Override
    public Predicate<@NonNull String> getParseFilter() {
        // The test reads keys() each time it runs and ignores case, so "red" passes for a constant
        // named RED.
        return string -> keys().anyMatch(string::equalsIgnoreCase);
    }

    @Override
    public @NonNull Parser<T> getParser() {
        // Emits the constant whose name matches ignoring case, or completes empty. So "Red" gives
        // RED, and a name with no matching constant gives an empty Mono.
        return string -> Mono.justOrEmpty(entries().filter(e -> e.getKey().equalsIgnoreCase(string))
                .findAny()
                .map(Map.Entry::getValue));
    }

    @Override
    public Stream<Map.Entry<String, T>> entries() {
        // Builds fresh name-to-constant entries from getEnumConstants on every call, and nothing
        // is stored.
        return Arrays.stream(mainType.getEnumConstants())
                .map(e -> new AbstractMap.SimpleImmutableEntry<>(e.name(), e));
    }
}
