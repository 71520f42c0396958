/*
 * Context component that supplies Reactor Netty HTTP clients on request.
 */
package org.garrora.net.context;

import org.garrora.api.context.ContextComponent;

import reactor.netty.http.client.HttpClient;

public interface HttpClientFactory extends ContextComponent {
    HttpClient createHttpClient();
}
