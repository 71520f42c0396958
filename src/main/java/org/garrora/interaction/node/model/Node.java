package org.garrora.interaction.node.model;

import org.garrora.interaction.registry.RegistrySource;
import org.jspecify.annotations.NonNull;

/**
 * A part of an interaction tree, tied to the source it was compiled from.
 */
public abstract class Node {
    /**
     * Fixed at construction, so a node always refers to the source it was compiled from.
     */
    protected final @NonNull RegistrySource source;

    protected Node(@NonNull RegistrySource source) {
        this.source = source;
    }
}
