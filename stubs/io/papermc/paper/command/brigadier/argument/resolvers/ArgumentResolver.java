// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.command.brigadier.argument.resolvers;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.papermc.paper.command.brigadier.CommandSourceStack;

public interface ArgumentResolver<T> {
    T resolve(CommandSourceStack source) throws CommandSyntaxException;
}
