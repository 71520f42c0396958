/*
 * Declares reactive conversion between Jackson JSON trees and typed objects, and adapts it to the
 * Databinder interface by fixing the target class once.
 */
package org.garrora.data.context;

import com.fasterxml.jackson.databind.JsonNode;

import lombok.Data;

import org.garrora.api.context.ContextComponent;
import org.garrora.data.model.Databinder;
import org.jetbrains.annotations.NotNull;

import reactor.core.publisher.Mono;

public interface DatabindingService extends ContextComponent {
    <T> Mono<T> bind(JsonNode data, Class<T> type);

    <T> Mono<JsonNode> unbind(T object);

    default <T> ForType<T> forType(final @NotNull Class<T> type) {
        return new ForType<>(this, type);
    }

    @Data
    final class ForType<T> implements Databinder<T> {
        private final DatabindingService service;
        private final Class<T> type;

        @Override
        public Mono<T> bind(JsonNode data) {
            return service.bind(data, type);
        }

        @Override
        public Mono<JsonNode> unbind(T data) {
            // The stored type is not passed here, because unbinding needs only the object.
            return service.unbind(data);
        }
    }
}
