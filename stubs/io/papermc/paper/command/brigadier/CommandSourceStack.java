// Stand-in for the Paper API (not served from a registry): only the members this project and the stand-in server call.
package io.papermc.paper.command.brigadier;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.jspecify.annotations.Nullable;

// Who runs a command, as which entity, and where.
public interface CommandSourceStack {
    Location getLocation();

    CommandSender getSender();

    @Nullable Entity getExecutor();
}
