/*
 * Turns JSON bytes into a Jackson tree and back, and reports JSON as its content type. Each
 * direction first obtains an object mapper from the application context's mapper factory. It then
 * runs the Jackson call through ThrowingSupplier.mono inside that Mono.
 */
package org.garrora.data.context.serialization;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.ByteBufferBackedInputStream;

import java.nio.ByteBuffer;

import lombok.Value;

import org.garrora.api.context.MainAppContext;
import org.garrora.api.function.ThrowingSupplier;
import org.garrora.data.context.ObjectMapperFactory;
import org.garrora.data.context.SerializationService;
import org.garrora.data.model.ContentType;

import reactor.core.publisher.Mono;

@Value
public class DefaultSerializationService implements SerializationService {
    /**
     * Mono.fromSupplier runs the supplier again for every subscription, so each serialize or
     * deserialize call asks the factory for a fresh mapper; none is kept.
     */
    Mono<ObjectMapper> objectMapper = Mono.fromSupplier(() -> MainAppContext.getInstance()
            .requireComponent(ObjectMapperFactory.class)
            .object().createObjectMapper());

    @Override
    public ContentType getMimeType() {
        return ContentType.JSON;
    }

    @Override
    public Mono<JsonNode> deserialize(ByteBuffer buffer) {
        return objectMapper.flatMap(objectMapper -> ThrowingSupplier.mono(() -> {
            // The stream reads straight from the buffer starting at its current position and
            // advances it, so the caller's buffer is consumed by the read.
            try (var input = new ByteBufferBackedInputStream(buffer)) {
                return objectMapper.readTree(input);
            }
        }));
    }

    @Override
    public Mono<ByteBuffer> serialize(JsonNode data) {
        return objectMapper.flatMap(objectMapper -> ThrowingSupplier.mono(() -> objectMapper.writeValueAsBytes(data)))
                .map(ByteBuffer::wrap);
    }
}
