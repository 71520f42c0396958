/*
 * Wraps a Bukkit offline player record as a Player and answers identity, messaging and permission
 * queries from it. The online player is looked up again on each call, so messaging and permission
 * checks follow login and logout without a new wrapper.
 */
package org.garrora.minecraft.player;

import java.beans.ConstructorProperties;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.Value;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.util.TriState;

import org.bukkit.OfflinePlayer;
import org.garrora.minecraft.audience.AudienceDelegate;
import org.jspecify.annotations.NonNull;

import reactor.core.publisher.Mono;

@Value
@RequiredArgsConstructor(onConstructor = @__(@ConstructorProperties({"platformPlayer"})))
public class BukkitPlayer implements Player.Platform<OfflinePlayer>, AudienceDelegate {
    OfflinePlayer platformPlayer;

    @Override
    public Mono<OfflinePlayer> getPlatformPlayer() {
        // Wraps the held record in an already-completed Mono, so no lookup happens.
        return Mono.just(platformPlayer);
    }

    @Override
    public Audience getDelegateAudience() {
        // Messages reach the player while online and go nowhere otherwise.
        return Objects.requireNonNullElse(platformPlayer.getPlayer(), Audience.empty());
    }

    @Override
    public UUID getUuid() {
        return platformPlayer.getUniqueId();
    }

    @Override
    public String getName() {
        return platformPlayer.getName();
    }

    @Override
    public @NonNull TriState value(@NonNull String permission) {
        // Permissions resolve only for an online player. Being offline, or having the permission
        // not explicitly set, gives NOT_SET; otherwise hasPermission picks TRUE or FALSE.
        return Optional.ofNullable(this.platformPlayer.getPlayer())
                .filter(player -> player.isPermissionSet(permission))
                .map(player -> player.hasPermission(permission) ? TriState.TRUE : TriState.FALSE)
                .orElse(TriState.NOT_SET);
    }
}
