/*
 * Caches one Activator per class and builds instances lazily: Instance.Support.find is tried
 * first, and only when it yields nothing is the public no-argument constructor invoked
 * reflectively.
 */
package org.garrora.api.java;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

import org.garrora.annotations.component.Instance;
import org.garrora.api.function.ThrowingSupplier;

import reactor.core.publisher.Mono;

@Data
public final class Activator<T> {
    private static final Map<Class<?>, Activator<?>> cache = new ConcurrentHashMap<>();
    private final Class<T> type;

    @SuppressWarnings("unchecked")
    public static <T> Activator<T> get(Class<T> type) {
        return (Activator<T>) cache.computeIfAbsent(type, $ -> new Activator<>(type));
    }

    public Mono<T> createInstance() {
        return ThrowingSupplier.mono(() -> Instance.Support.find(type).orElse(null))
                .switchIfEmpty(ThrowingSupplier.mono(type::getConstructor)
                        .flatMap(ctor -> new Invocable.OfConstructor<>(ctor).mono())
                );
    }
}
