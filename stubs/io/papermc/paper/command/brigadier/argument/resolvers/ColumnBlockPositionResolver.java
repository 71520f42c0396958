// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.command.brigadier.argument.resolvers;

import io.papermc.paper.command.brigadier.argument.position.ColumnBlockPosition;

public interface ColumnBlockPositionResolver extends ArgumentResolver<ColumnBlockPosition> {
}
