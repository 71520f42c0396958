/*
 * Links Bukkit players to the Player abstraction. It lists online players as wrappers, wraps any
 * Player by UUID through the server's offline lookup, maps a Bukkit player to a profile fetched by
 * UUID, and answers permission queries by wrapping the player first.
 */
package org.garrora.minecraft.player;

import lombok.Value;

import net.kyori.adventure.util.TriState;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Value
public class BukkitPlayerAdapter implements PlayerAdapter<OfflinePlayer>, PermissionAdapter {
    @Override
    public Flux<BukkitPlayer> getCurrentPlayers() {
        return Flux
                .fromStream(Bukkit.getOnlinePlayers()
                        .stream())
                .map(BukkitPlayer::new);
    }

    @Override
    public Mono<BukkitPlayer> toWrapped(Player player) {
        return Mono.just(new BukkitPlayer(Bukkit.getServer().getOfflinePlayer(player.getUuid())));
    }

    @Override
    public Mono<NativePlayer> toNative(OfflinePlayer player) {
        return NativePlayer.fetch(player.getUniqueId());
    }

    @Override
    public TriState getPermissionState(Player player, CharSequence permission) {
        // blockOptional waits on the calling thread. toWrapped completes at once, so the result is
        // the wrapper's own TriState.
        return this.toWrapped(player)
                .map(platform -> platform.value(permission.toString()))
                .blockOptional()
                .orElse(TriState.NOT_SET);
    }
}
