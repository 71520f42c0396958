/*
 * The shared player type: an audience with a name and UUID that can be checked for permissions.
 * Custom Jackson classes convert it to and from JSON, limited to uuid, name and displayName. The
 * display name defaults to plain text of the name, and Platform adds access to the underlying
 * server object.
 */
package org.garrora.minecraft.player;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.permission.PermissionChecker;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;

import org.garrora.api.attribute.NameHolder;
import org.garrora.api.attribute.UuidHolder;

import reactor.core.publisher.Mono;

@JsonSerialize(using = JacksonPlayerSerializer.class)
@JsonDeserialize(using = JacksonPlayerDeserializer.class)
@JsonIncludeProperties({"uuid", "name", "displayName"})
public interface Player extends NameHolder, UuidHolder, Audience, PermissionChecker {
    @Override UUID getUuid();

    @Override String getName();

    default String getAvatarUrl() {
        // Built from the UUID's standard string form, not the name.
        return "https://mc-heads.net/avatar/" + getUuid();
    }

    default ComponentLike getDisplayName() {
        return Component.text(getName());
    }

    public static interface Platform<T> extends Player {
        Mono<T> getPlatformPlayer();
    }
}
