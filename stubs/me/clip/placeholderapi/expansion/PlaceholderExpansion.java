// Stand-in for PlaceholderAPI (not served from a registry): only the members this project calls.
package me.clip.placeholderapi.expansion;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jspecify.annotations.Nullable;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public List<String> getPlaceholders() {
        return List.of();
    }

    // Receives the text after "<identifier>_"; an online player is handed on as such, else null.
    public @Nullable String onRequest(@Nullable OfflinePlayer player, String params) {
        return onPlaceholderRequest(player == null ? null : player.getPlayer(), params);
    }

    public @Nullable String onPlaceholderRequest(@Nullable Player player, String params) {
        return null;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
