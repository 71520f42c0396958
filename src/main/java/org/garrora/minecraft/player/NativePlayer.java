/*
 * Holds a player profile from the profile lookup service: a UUID and an optional name. Lookups by
 * UUID or name first check a shared in-memory set, exposed read-only as PLAYERS. On a miss they
 * fetch over HTTP, deserialize and bind the body, then add the result to the set. Permission
 * checks go to a PermissionAdapter from the application context.
 */
package org.garrora.minecraft.player;

import com.fasterxml.jackson.annotation.JsonAlias;

import java.beans.ConstructorProperties;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.experimental.NonFinal;

import net.kyori.adventure.util.TriState;

import org.garrora.api.context.MainAppContext;
import org.garrora.api.registry.Registry;
import org.garrora.data.context.DatabindingService;
import org.garrora.data.context.SerializationService;
import org.garrora.net.Http;
import org.garrora.net.model.RestResponse;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import reactor.core.publisher.Mono;

@Value
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"uuid", "name"})))
public class NativePlayer implements Player {
    // A concurrent key set, so fetch callbacks on any thread can add entries while PLAYERS reads
    // it.
    private static final Collection<NativePlayer> values = ConcurrentHashMap.newKeySet();
    public static final Registry<UUID, NativePlayer> PLAYERS
            = new Registry.OfCollection<>(Collections.unmodifiableCollection(values), NativePlayer::getUuid);
    public static final String BY_UUID = "https://api.minecraftservices.com/minecraft/profile/lookup/";
    public static final String BY_NAME = BY_UUID + "name/";
    // Bound data may also name these fields id and username.
    @JsonAlias("id")
    UUID uuid;
    @JsonAlias("username")
    @NonFinal @Nullable String name;

    public static Mono<NativePlayer> fetch(UUID id) {
        // switchIfEmpty subscribes to the HTTP fetch only when the registry Mono completes empty,
        // so a cached hit sends no request.
        return PLAYERS.mono(id)
                .switchIfEmpty(fetchWithoutCache(BY_UUID + id)
                        .doOnNext(values::add));
    }

    public static Mono<NativePlayer> fetch(String username) {
        return PLAYERS.by(NativePlayer::getName)
                .mono(username)
                .switchIfEmpty(fetchWithoutCache(BY_NAME + username)
                        .doOnNext(values::add));
    }

    public static Mono<NativePlayer> fetchWithoutCache(String uri) {
        var applicationContext = MainAppContext.getInstance();
        // A failed response is filtered out and leaves the result empty, as does any later stage
        // that yields nothing.
        return applicationContext.requireComponent(Http.class)
                .object()
                .get(uri)
                .send()
                .filter(RestResponse::isSuccessful)
                .map(RestResponse::body)
                .flatMap(applicationContext.requireComponent(SerializationService.class)
                        .object()::deserialize)
                .flatMap(data -> applicationContext.requireComponent(DatabindingService.class)
                        .object()
                        .bind(data, NativePlayer.class));
    }

    public Mono<String> fetchUsername() {
        // Always sends a request, skipping the cache, and writes the fetched name into this
        // instance; a null name is still written but gives an empty Mono.
        return fetchWithoutCache(BY_UUID + uuid)
                .mapNotNull(player -> name = player.name);
    }

    @Override
    public @NonNull TriState value(@NonNull String permission) {
        // Uses whichever PermissionAdapter is found first, and gives NOT_SET when there is none.
        return MainAppContext.getInstance()
                .streamAllComponents(PermissionAdapter.class)
                .findAny()
                .map(adapter -> adapter.getPermissionState(this, permission))
                .orElse(TriState.NOT_SET);
    }
}
