// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.jspecify.annotations.Nullable;

public interface OfflinePlayer {
    UUID getUniqueId();

    // Null when the server has never seen this player.
    @Nullable String getName();

    boolean isOp();

    // The online player, or null while offline.
    @Nullable Player getPlayer();
}
