/*
 * Implements databinding by fetching an object mapper from the application's main context when
 * needed and running Jackson's tree conversions on it inside Monos.
 */
package org.garrora.data.context.databinding;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.Data;

import org.garrora.api.context.MainAppContext;
import org.garrora.api.function.ThrowingSupplier;
import org.garrora.data.context.DatabindingService;
import org.garrora.data.context.ObjectMapperFactory;

import reactor.core.publisher.Mono;

@Data
public final class DefaultDatabindingService implements DatabindingService {
    /**
     * Mono.fromSupplier is lazy and does not cache, so the factory lookup and mapper creation
     * rerun on every subscription to a bind or unbind result. Anything thrown there becomes a Mono
     * error.
     */
    private final Mono<ObjectMapper> objectMapper = Mono.fromSupplier(() -> MainAppContext.getInstance()
            .requireComponent(ObjectMapperFactory.class)
            .object()
            .createObjectMapper());

    @Override
    public <T> Mono<T> bind(JsonNode data, Class<T> type) {
        // treeToValue declares a checked JsonProcessingException, so it runs through a throwing
        // supplier rather than a plain lambda.
        return objectMapper.flatMap(objectMapper -> ThrowingSupplier.mono(() -> objectMapper.treeToValue(data, type)));
    }

    @Override
    public <T> Mono<JsonNode> unbind(T object) {
        return objectMapper.flatMap(objectMapper -> ThrowingSupplier.mono(() -> objectMapper.valueToTree(object)));
    }
}
