package org.garrora.net.model;

import io.netty.handler.codec.http.HttpMethod;

import java.net.URI;
import java.nio.ByteBuffer;

import org.garrora.net.Http;

import reactor.core.publisher.Mono;

public record RestRequest(
        Http http,
        HttpMethod method,
        URI uri
) {
    /**
     * Sends the request with a client from the Http's factory; the whole body is read into memory
     * and an empty body gives an empty buffer.
     */
    public Mono<RestResponse> send() {
        // Creates a new client on every send. defaultIfEmpty keeps an empty body from leaving the
        // Mono empty.
        return http.getClientFactory()
                .createHttpClient()
                .request(method)
                .uri(uri)
                .responseSingle((response, body) -> body.asByteArray()
                        .defaultIfEmpty(new byte[0])
                        .map(bytes -> new RestResponse(this, response.status(), response.responseHeaders(), ByteBuffer.wrap(bytes))));
    }
}
