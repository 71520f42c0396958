/*
 * Wraps one object as a registry source. Its name comes from the object when it implements
 * NameHolder, otherwise from its class's simple name. loadTree compiles nodes from the object's
 * runtime class with this registry as their source, which gives MethodNode its receiver.
 */
package org.garrora.interaction.registry;

import java.util.Optional;

import lombok.Value;

import org.garrora.api.attribute.NameHolder;
import org.garrora.api.function.Optionals;
import org.garrora.interaction.model.InteractionTree;
import org.jspecify.annotations.NonNull;

@Value
public class InstanceRegistry implements RegistrySource {
    @NonNull Object instance;

    public String getName() {
        return Optional.of(instance)
                .flatMap(Optionals.cast(NameHolder.class))
                .map(NameHolder::getName)
                .orElseGet(instance.getClass()::getSimpleName);
    }

    public InteractionTree loadTree() {
        return InteractionTree.builder()
                .source(this)
                .nodes(RegistryHelper.compileFromClass(this, instance.getClass()))
                .build();
    }
}
