// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

// A node and the input range it was parsed from.
public record ParsedCommandNode<S>(CommandNode<S> node, int start, int end) {
}
