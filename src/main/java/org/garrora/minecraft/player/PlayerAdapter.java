/*
 * A context component that converts between a platform's player type T and Player: it lists
 * current players, wraps any Player, and resolves T to a fetched NativePlayer profile.
 */
package org.garrora.minecraft.player;

import org.garrora.api.context.ContextComponent;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface PlayerAdapter<T> extends ContextComponent {
    Flux<? extends Player.Platform<T>> getCurrentPlayers();

    Mono<? extends Player.Platform<T>> toWrapped(Player player);

    Mono<NativePlayer> toNative(T player);
}
