// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

import lombok.Value;

// The outcome of parsing: the context so far, the reader where parsing stopped and the errors of the
// nodes that could not be read there.
@Value
public class ParseResults<S> {
    /**
     * Brigadier holds a CommandContextBuilder here.
     */
    CommandContext<S> context;
    StringReader reader;
    Map<CommandNode<S>, CommandSyntaxException> exceptions;
}
