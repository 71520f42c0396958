/*
 * A tree node for an annotated interaction class, holding the nodes compiled from its public
 * methods and nested classes as its children.
 */
package org.garrora.interaction.node;

import java.util.List;

import lombok.Getter;

import org.garrora.interaction.annotation.Interaction;
import org.garrora.interaction.node.model.InteractionNode;
import org.garrora.interaction.node.model.ParentNode;
import org.garrora.interaction.registry.RegistrySource;
import org.jspecify.annotations.NonNull;

/**
 * An interaction class: a named node whose children are its interactions.
 */
@Getter
public class GroupNode extends InteractionNode implements ParentNode {
    /**
     * Holds the list it was given, in the order the compiler produced it.
     */
    protected final List<InteractionNode> children;

    /**
     * Source and resolved annotation go to InteractionNode.
     */
    public GroupNode(@NonNull RegistrySource source, Interaction.Resolved interaction, List<InteractionNode> children) {
        super(source, interaction);
        this.children = children;
    }
}
