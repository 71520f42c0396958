/*
 * Runs a local HTTP server on the loopback address that answers like a profile lookup service.
 * Against it, the test checks the HTTP component's raw responses, the player fetch built on that
 * component and JSON binding of a player. The found case returns a body whose id has the UUID's
 * dashes removed; any other path gets a 404 with no body.
 */
package org.garrora.net;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.garrora.api.context.MainAppContext;
import org.garrora.data.context.objectmapper.JsonMapperFactory;
import org.garrora.minecraft.player.NativePlayer;
import org.garrora.minecraft.player.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HttpTest {
    static final UUID ID = UUID.randomUUID();
    /**
     * Port 0 lets the system choose a free port, which is read back from the server once it
     * starts.
     */
    static final InetSocketAddress LOOPBACK = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
    // Serves the profile of ID the way the profile service does, anything else is a 404.
    static final HttpHandler PROFILES = exchange -> {
        var body = ("{\"id\":\"" + ID.toString().replace("-", "") + "\",\"name\":\"Steve\"}").getBytes();
        // Requests match on the dashed UUID at the end of the path, while the body carries the
        // undashed form.
        var found = exchange.getRequestURI().getPath().endsWith(ID.toString());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // A length of -1 tells HttpServer that no body follows, as the 404 needs.
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        if (found) exchange.getResponseBody().write(body);
        exchange.close();
    };

    @Test
    void getsAndBindsProfilesFromLoopback() throws Exception {
        var server = HttpServer.create(LOOPBACK, 0);
        server.createContext("/", PROFILES);
        server.start();
        try {
            var address = server.getAddress();
            var base = new URI("http", null, address.getAddress().getHostAddress(), address.getPort(), "/", null, null).toString();
            var http = MainAppContext.getInstance().requireComponent(Http.class).object();
            var response = http.get(base + ID).send().block();
            assertEquals(200, response.status().code());
            assertEquals("application/json", response.headers().get("Content-Type"));
            assertTrue(StandardCharsets.UTF_8.decode(response.body()).toString().contains("\"Steve\""));
            assertEquals(404, http.get(base + "missing").send().block().status().code());

            assertEquals(new NativePlayer(ID, "Steve"), NativePlayer.fetchWithoutCache(base + ID).block());
            // A 404 yields an empty result instead of an error.
            assertTrue(NativePlayer.fetchWithoutCache(base + "missing").blockOptional().isEmpty());
            // A JSON object with only a "uuid" key binds to a player with that id and no name.
            assertEquals(new NativePlayer(ID, null), new JsonMapperFactory().createObjectMapper()
                    .readValue("{\"uuid\":\"" + ID + "\"}", Player.class));
        } finally {
            server.stop(0);
        }
    }
}
