package org.garrora.interaction.node.model;

import org.garrora.interaction.model.InteractionContext;

/**
 * A node that acts on an interaction context and gives a result.
 */
public interface ContextManipulatingNode {
    Object invoke(InteractionContext context);
}
