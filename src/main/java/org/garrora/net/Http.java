/*
 * Builds GET requests: each call wraps the target URI in a new RestRequest that also carries this
 * component, which exposes its injected client factory through a Lombok getter.
 */
package org.garrora.net;

import io.netty.handler.codec.http.HttpMethod;

import java.net.URI;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.SneakyThrows;
import lombok.ToString;

import org.garrora.annotations.component.Child;
import org.garrora.annotations.component.Inject;
import org.garrora.api.context.MainContextComponent;
import org.garrora.net.context.HttpClientFactory;
import org.garrora.net.model.RestRequest;

@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public final class Http extends MainContextComponent {
    private @Inject @Child HttpClientFactory clientFactory;

    @SneakyThrows
    public RestRequest get(String uri) {
        return get(new URI(uri));
    }

    /**
     * Each call creates a separate request; nothing is cached or sent here.
     */
    public RestRequest get(URI uri) {
        return new RestRequest(this, HttpMethod.GET, uri);
    }
}
