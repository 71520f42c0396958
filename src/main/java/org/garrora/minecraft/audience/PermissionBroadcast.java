/*
 * Sends to each current player who passes a permission check, by feeding a filtered player stream
 * into AudienceAdapter's fan-out.
 */
package org.garrora.minecraft.audience;

import java.util.stream.Stream;

import lombok.Value;

import net.kyori.adventure.audience.Audience;

import org.garrora.api.context.MainAppContext;
import org.garrora.minecraft.player.PlayerAdapter;

@Value
public class PermissionBroadcast implements AudienceAdapter {
    CharSequence permission;

    /**
     * Looks up the player adapter on every call, so recipients reflect the players present at send
     * time; the final map only widens each player to Audience.
     */
    public Stream<Audience> audiences() {
        return ((PlayerAdapter<?>) MainAppContext.getInstance()
                .requireComponent(PlayerAdapter.class)
                .cast())
                .getCurrentPlayers()
                .toStream()
                .filter(player -> player.test(permission.toString()))
                .map(player -> player);
    }
}
