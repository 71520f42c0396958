package org.garrora.net;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.netty.resolver.AbstractAddressResolver;
import io.netty.resolver.AddressResolver;
import io.netty.resolver.AddressResolverGroup;
import io.netty.util.concurrent.EventExecutor;
import io.netty.util.concurrent.Promise;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.garrora.api.context.MainAppContext;
import org.garrora.data.context.objectmapper.JsonMapperFactory;
import org.garrora.minecraft.player.NativePlayer;
import org.garrora.minecraft.player.Player;
import org.garrora.net.context.HttpClientFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import reactor.netty.http.Http11SslContextSpec;
import reactor.netty.http.client.HttpClient;

import static org.junit.jupiter.api.Assertions.*;

class HttpTest {
    static final UUID ID = UUID.randomUUID();
    static final InetSocketAddress LOOPBACK = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
    // Serves the profile of ID the way the profile service does, anything else is a 404.
    static final HttpHandler PROFILES = exchange -> {
        var body = ("{\"id\":\"" + ID.toString().replace("-", "") + "\",\"name\":\"Steve\"}").getBytes();
        var found = exchange.getRequestURI().getPath().endsWith(ID.toString());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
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
            var base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            var http = MainAppContext.getInstance().requireComponent(Http.class).object();
            var response = http.get(base + ID).send().block();
            assertEquals(200, response.status().code());
            assertEquals("application/json", response.headers().get("Content-Type"));
            assertTrue(StandardCharsets.UTF_8.decode(response.body()).toString().contains("\"Steve\""));
            assertEquals(404, http.get(base + "missing").send().block().status().code());

            assertEquals(new NativePlayer(ID, "Steve"), NativePlayer.fetchWithoutCache(base + ID).block());
            assertTrue(NativePlayer.fetchWithoutCache(base + "missing").blockOptional().isEmpty());
            assertEquals(new NativePlayer(ID, null), new JsonMapperFactory().createObjectMapper()
                    .readValue("{\"uuid\":\"" + ID + "\"}", Player.class));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void fetchCachesOnlyFoundProfiles(@TempDir Path dir) throws Exception {
        // A TLS server on loopback with a fresh certificate for the profile service's host.
        var host = URI.create(NativePlayer.BY_UUID).getHost();
        var keys = dir.resolve("keys.p12").toString();
        new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keystore", keys, "-storepass", "secret", "-keyalg", "EC", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host)
                .start().waitFor();
        var store = KeyStore.getInstance(new File(keys), "secret".toCharArray());
        var keyManagers = KeyManagerFactory.getInstance("PKIX");
        keyManagers.init(store, "secret".toCharArray());
        var trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(store);
        var tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        var server = HttpsServer.create(LOOPBACK, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", PROFILES);
        server.start();
        var target = new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        var client = HttpClient.create()
                .secure(spec -> spec.sslContext(Http11SslContextSpec.forClient().configure(builder -> builder.trustManager(trust))))
                .resolver(new AddressResolverGroup<SocketAddress>() {
                    @Override
                    protected AddressResolver<SocketAddress> newResolver(EventExecutor executor) {
                        return new AbstractAddressResolver<>(executor) {
                            protected boolean doIsResolved(SocketAddress address) { return false; }
                            protected void doResolve(SocketAddress address, Promise<SocketAddress> promise) { promise.setSuccess(target); }
                            protected void doResolveAll(SocketAddress address, Promise<List<SocketAddress>> promise) { promise.setSuccess(List.of(target)); }
                        };
                    }
                });

        var http = MainAppContext.getInstance().requireComponent(Http.class).object();
        var factory = Http.class.getDeclaredField("clientFactory");
        factory.setAccessible(true);
        var original = factory.get(http);
        factory.set(http, (HttpClientFactory) () -> client);
        try {
            var missing = UUID.randomUUID();
            assertTrue(NativePlayer.fetch(missing).blockOptional().isEmpty());
            assertTrue(NativePlayer.PLAYERS.find(missing).isEmpty());
            assertEquals("Steve", NativePlayer.fetch(ID).block().getName());
            assertTrue(NativePlayer.PLAYERS.find(ID).isPresent());
        } finally {
            factory.set(http, original);
            server.stop(0);
        }
    }
}
