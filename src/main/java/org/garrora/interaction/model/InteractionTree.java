package org.garrora.interaction.model;

import java.util.List;

import lombok.Builder;
import lombok.Value;

import org.garrora.interaction.node.model.InteractionNode;
import org.garrora.interaction.registry.RegistrySource;

/**
 * The top-level nodes one registry source compiled to.
 */
@Value
@Builder
public class InteractionTree {
    RegistrySource source;
    /**
     * Only the top-level nodes; nested ones hang off GroupNode children.
     */
    List<InteractionNode> nodes;
}
