// Stand-in for the Paper API (not served from a registry): only the members this project and the stand-in server call.
package io.papermc.paper.command.brigadier;

import lombok.Value;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.jspecify.annotations.Nullable;

// The source the stand-in server builds for each command line: the sender, the executing entity
// (the player itself, or null for the console) and the location.
@Value
public class StandInCommandSourceStack implements CommandSourceStack {
    CommandSender sender;
    @Nullable Entity executor;
    Location location;
}
