// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.command.brigadier.argument.resolvers;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.Collection;

public interface PlayerProfileListResolver extends ArgumentResolver<Collection<PlayerProfile>> {
}
