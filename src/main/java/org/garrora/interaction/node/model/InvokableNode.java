/*
 * Contract for nodes that run against an interaction context and return a result.
 */
package org.garrora.interaction.node.model;

import org.garrora.interaction.model.InteractionContext;

public interface InvokableNode extends ContextManipulatingNode {
    Object invoke(InteractionContext context);
}
