/*
 * Converts between raw bytes and JSON trees reactively, and names the MIME type of the byte format
 * it handles.
 */
package org.garrora.data.context;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.ByteBuffer;

import org.garrora.api.context.ContextComponent;

import reactor.core.publisher.Mono;

public interface SerializationService extends ContextComponent {
    CharSequence getMimeType();

    Mono<JsonNode> deserialize(ByteBuffer buffer);

    Mono<ByteBuffer> serialize(JsonNode node);
}
