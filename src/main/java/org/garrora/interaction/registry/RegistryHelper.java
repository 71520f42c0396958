package org.garrora.interaction.registry;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.garrora.interaction.annotation.Interaction;
import org.garrora.interaction.annotation.Parameter;
import org.garrora.interaction.node.GroupNode;
import org.garrora.interaction.node.MethodNode;
import org.garrora.interaction.node.ParameterNode;
import org.garrora.interaction.node.model.InteractionNode;

/**
 * Compiles annotated classes into interaction nodes.
 */
public final class RegistryHelper {
    private RegistryHelper() {
    }

    /**
     * A class carrying Interaction becomes one group of its public Interaction methods and nested
     * Interaction classes; without it, those are the top-level nodes themselves.
     */
    public static List<InteractionNode> compileFromClass(RegistrySource source, Class<?> type) {
        // getMethods includes public inherited methods, while getDeclaredClasses covers only
        // classes declared directly in type, of any access. Methods come before nested classes in
        // the list. Each annotated nested class compiles to exactly one GroupNode.
        var members = Stream.concat(
                        Arrays.stream(type.getMethods())
                                .filter(method -> method.isAnnotationPresent(Interaction.class))
                                .map(method -> compileMethod(source, method)),
                        Arrays.stream(type.getDeclaredClasses())
                                .filter(nested -> nested.isAnnotationPresent(Interaction.class))
                                .flatMap(nested -> compileFromClass(source, nested).stream()))
                .toList();
        var annotation = type.getAnnotation(Interaction.class);
        // Only a class without Interaction gets here, and in practice that is the class passed in
        // at the top, since nested classes are filtered on the annotation.
        if (annotation == null)
            return members;
        // The simple class name is passed as the name to fall back on.
        return List.of(new GroupNode(source, Interaction.Resolved.of(annotation, type, type.getSimpleName()), members));
    }

    /**
     * Only parameters carrying Parameter become parameter nodes; MethodNode fills the others from
     * the context's components.
     */
    private static InteractionNode compileMethod(RegistrySource source, Method method) {
        // The method name is the name to fall back on. Parameter nodes keep declaration order.
        return new MethodNode(
                source,
                Interaction.Resolved.of(method.getAnnotation(Interaction.class), method, method.getName()),
                method,
                Arrays.stream(method.getParameters())
                        .filter(parameter -> parameter.isAnnotationPresent(Parameter.class))
                        .map(parameter -> new ParameterNode(source, parameter, Parameter.Resolved.of(parameter.getAnnotation(Parameter.class))))
                        .toList());
    }
}
