/*
 * Checks that the shared application context discovers the Jackson and Http components and fills
 * their parts with the default implementations.
 */
package org.garrora.api.context;

import org.garrora.data.Jackson;
import org.garrora.data.context.databinding.DefaultDatabindingService;
import org.garrora.data.context.objectmapper.JsonMapperFactory;
import org.garrora.data.context.serialization.DefaultSerializationService;
import org.garrora.net.Http;
import org.garrora.net.context.httpclient.DefaultHttpClientFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MainAppContextTest {
    @Test
    void discoversComponentsAndInjectsTheirParts() {
        // The same singleton context for every caller.
        var context = MainAppContext.getInstance();
        // requireComponent wraps the found component; object() unwraps it.
        var jackson = context.requireComponent(Jackson.class).object();
        assertInstanceOf(JsonMapperFactory.class, jackson.getMapperFactory());
        assertInstanceOf(DefaultSerializationService.class, jackson.getSerialization());
        assertInstanceOf(DefaultDatabindingService.class, jackson.getDatabinding());
        assertInstanceOf(DefaultHttpClientFactory.class, context.requireComponent(Http.class).object().getClientFactory());
    }
}
