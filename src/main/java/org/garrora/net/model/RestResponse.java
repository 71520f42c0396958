/*
 * Immutable result of a RestRequest, holding the status, headers and raw body bytes.
 */
package org.garrora.net.model;

import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.nio.ByteBuffer;

public record RestResponse(
        RestRequest request,
        HttpResponseStatus status,
        HttpHeaders headers,
        ByteBuffer body
) {
    public boolean isSuccessful() {
        // 204 / 100 is 2, so any 2xx succeeds; 301 or 404 do not.
        return status.code() / 100 == 2;
    }
}
