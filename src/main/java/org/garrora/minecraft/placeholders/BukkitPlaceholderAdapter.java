/*
 * Resolves placeholders through PlaceholderAPI for the player's UUID, using the online Bukkit
 * player when there is one and the offline record otherwise.
 */
package org.garrora.minecraft.placeholders;

import java.util.Objects;

import lombok.Data;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.garrora.minecraft.player.Player;

@Data
public final class BukkitPlaceholderAdapter implements PlaceholderAdapter {
    @Override
    public String resolve(Player player, String text) {
        // Bukkit.getPlayer gives null for an offline player; only then does the supplier run.
        var bukkitPlayer = Objects.requireNonNullElseGet(
                Bukkit.getPlayer(player.getUuid()),
                () -> Bukkit.getOfflinePlayer(player.getUuid()));
        return PlaceholderAPI.setPlaceholders(bukkitPlayer, text);
    }
}
