/*
 * Exposes each registered permission node as a PlaceholderAPI placeholder that renders "true" or
 * "false". Identifier, author and version come from the plugin metadata. Listed names come from
 * the node registry keys, and each request looks up the node named after a "node_" prefix and
 * reports the player's current state for it.
 */
package de.evvinix.permissiontoggle.placeholders;

import de.evvinix.permissiontoggle.PermissionToggle;

import java.util.List;

import lombok.RequiredArgsConstructor;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RequiredArgsConstructor
public class PapiExpansion extends PlaceholderExpansion {
    private final PermissionToggle plugin;

    @Override
    public @NotNull String getIdentifier() {
        return plugin.getPluginMeta().getName();
    }

    @Override
    public @NotNull String getAuthor() {
        return plugin.getPluginMeta().getAuthors().getFirst();
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getPluginMeta().getVersion();
    }

    @Override
    public @NotNull List<String> getPlaceholders() {
        return plugin.getNodeRegistry()
                .keys()
                .map(name -> prefix() + name)
                .toList();
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        return String.valueOf(plugin
                                      .getNodeRegistry()
                                      .find(params.startsWith("node_") ? params.substring("node_".length()) : "")
                                      .filter(node -> plugin.currentState(player, node).state())
                                      .isPresent());
    }

    private String prefix() {
        // Only the identifier and infix are lowercased, so identifier "PermissionToggle" and node
        // "fly" give "permissiontoggle_node_fly".
        return (getIdentifier() + "_node_").toLowerCase();
    }
}
