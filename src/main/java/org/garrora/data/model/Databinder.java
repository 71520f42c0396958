/*
 * Converts in both directions between a JSON tree and a value of T, asynchronously.
 */
package org.garrora.data.model;

import com.fasterxml.jackson.databind.JsonNode;

import reactor.core.publisher.Mono;

public interface Databinder<T> {
    Mono<T> bind(JsonNode data);

    Mono<JsonNode> unbind(T data);
}
