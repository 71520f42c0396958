/*
 * Pairs a reflected method parameter with its resolved annotation data, so MethodNode can match it
 * by reflection and read its name and parser.
 */
package org.garrora.interaction.node;

import java.lang.reflect.Parameter;

import lombok.Getter;

import org.garrora.interaction.node.model.Node;
import org.garrora.interaction.registry.RegistrySource;
import org.jspecify.annotations.NonNull;

@Getter
public class ParameterNode extends Node {
    protected final Parameter reflect;
    /**
     * Resolved annotation; its value() is the name that getParameter searches for.
     */
    protected final org.garrora.interaction.annotation.Parameter.Resolved parameter;

    public ParameterNode(@NonNull RegistrySource source, Parameter reflect, org.garrora.interaction.annotation.Parameter.Resolved parameter) {
        super(source);
        this.reflect = reflect;
        this.parameter = parameter;
    }
}
