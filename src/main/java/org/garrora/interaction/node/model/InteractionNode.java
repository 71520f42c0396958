package org.garrora.interaction.node.model;

import java.util.Arrays;
import java.util.stream.Stream;

import lombok.Getter;

import org.garrora.interaction.annotation.Interaction;
import org.garrora.interaction.registry.RegistrySource;
import org.jspecify.annotations.NonNull;

/**
 * A named node of an interaction tree, carrying its resolved annotation.
 */
@Getter
public abstract class InteractionNode extends Node {
    protected final Interaction.Resolved interaction;

    protected InteractionNode(@NonNull RegistrySource source, Interaction.Resolved interaction) {
        super(source);
        this.interaction = interaction;
    }

    /**
     * The expressions of every definition under the key, in declaration order.
     */
    public Stream<String> getDefinitionValues(String key) {
        // Matches keys exactly and case-sensitively. Every definition under the key contributes,
        // its expressions flattened in order, and an unknown key gives an empty stream.
        return Arrays.stream(interaction.definitions())
                .filter(definition -> definition.key().equals(key))
                .flatMap(definition -> Arrays.stream(definition.expr()));
    }
}
