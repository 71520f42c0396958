/*
 * Default HttpClientFactory: every call returns a fresh Reactor Netty HttpClient with library
 * defaults and no extra configuration, so no client instance is shared between callers.
 */
package org.garrora.net.context.httpclient;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.garrora.net.context.HttpClientFactory;

import reactor.netty.http.client.HttpClient;

@NoArgsConstructor
@ToString(callSuper = false)
@EqualsAndHashCode(callSuper = false)
public final class DefaultHttpClientFactory implements HttpClientFactory {
    @Override
    public HttpClient createHttpClient() {
        return HttpClient.create();
    }
}
