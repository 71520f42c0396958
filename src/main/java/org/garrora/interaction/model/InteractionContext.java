package org.garrora.interaction.model;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.garrora.api.function.Unchecked;
import org.garrora.interaction.InteractionCore;
import org.garrora.interaction.node.MethodNode;
import org.garrora.interaction.node.ParameterNode;
import org.jspecify.annotations.Nullable;

/**
 * One run of a method node: the adapter and core that run it, the top-level values (source,
 * sender, ..., and the core's components), the parsed parameter values and the definitions.
 * Components are looked up among the top-level values.
 */
@RequiredArgsConstructor
public class InteractionContext {
    private final Object adapter;
    private final InteractionCore core;
    @Getter
    private final MethodNode node;
    private final Map<String, Object> topLevel;
    private final Map<ParameterNode, Object> parameters;
    private final Map<String, List<Object>> definitions;

    /**
     * Returns null both when the parameter has no entry and when it maps to null.
     */
    public @Nullable Object getParameter(ParameterNode parameter) {
        return parameters.get(parameter);
    }

    /**
     * Uses isInstance, so subtypes and interface implementations match too, and null values never
     * do. Order follows the top-level map's iteration.
     */
    public <R> Stream<R> streamAllComponents(Class<? extends R> ofType) {
        return topLevel.values().stream()
                .filter(ofType::isInstance)
                .<R>map(ofType::cast);
    }

    /**
     * With several matches, any one of them may be returned.
     */
    public <R> Unchecked<@Nullable R> findComponent(Class<? extends R> ofType) {
        // Holds no value when no component matches the type.
        return Unchecked.from(this.<R>streamAllComponents(ofType).findAny());
    }
}
