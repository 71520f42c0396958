// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.jspecify.annotations.Nullable;

public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    Collection<? extends Player> getOnlinePlayers();

    @Nullable Player getPlayer(UUID id);

    // Never null: a player the server has not seen gets a record without a name.
    OfflinePlayer getOfflinePlayer(UUID id);
}
