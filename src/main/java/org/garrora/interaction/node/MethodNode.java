/*
 * Invokes a reflected method for an interaction, building its argument array from the context.
 * Each Java parameter with a matching ParameterNode takes its value from the context. That value
 * is converted by a configured parser, by numeric conversion, by the type's own parser, or by
 * copying into a typed enum array. Any other parameter is filled with a context component of its
 * type, or null. The receiver comes from an InstanceRegistry source, and an exception thrown
 * inside the method is rethrown without its reflection wrapper.
 */
package org.garrora.interaction.node;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.Getter;
import lombok.SneakyThrows;

import org.garrora.api.conversion.type.JavaBaseTypeWrapper;
import org.garrora.api.conversion.type.TypeWrapper;
import org.garrora.api.java.Activator;
import org.garrora.interaction.annotation.Interaction;
import org.garrora.interaction.model.InteractionContext;
import org.garrora.interaction.node.model.ContextManipulatingNode;
import org.garrora.interaction.node.model.InteractionNode;
import org.garrora.interaction.node.model.ParameterizedNode;
import org.garrora.interaction.registry.InstanceRegistry;
import org.garrora.interaction.registry.RegistrySource;
import org.jspecify.annotations.NonNull;

@Getter
public class MethodNode extends InteractionNode implements ParameterizedNode, ContextManipulatingNode {
    /**
     * Reflected target; invoke fills args in this method's declared parameter order.
     */
    protected final Method method;
    /**
     * Nodes for the parameters whose values come from the context. A Java parameter with no node
     * here is filled from context components instead. Matching is by the reflected Parameter, not
     * by position.
     */
    protected final List<ParameterNode> parameters;

    public MethodNode(@NonNull RegistrySource source, Interaction.Resolved interaction, Method method, List<ParameterNode> parameters) {
        super(source, interaction);
        this.method = method;
        this.parameters = parameters;
    }

    /**
     * Matches on the name declared in the parameter annotation. An unknown name gives an empty
     * Optional, and when several nodes share a name findAny may return any of them.
     */
    public Optional<ParameterNode> getParameter(String name) {
        return parameters.stream().filter(it -> it.getParameter().value().equals(name)).findAny();
    }

    @Override
    @SneakyThrows
    public Object invoke(InteractionContext context) {
        var params = method.getParameters();
        var args = new Object[params.length];
        for (var i = 0; i < params.length; i++) {
            var p = params[i];
            var pType = p.getType();
            // Equality with the reflected Parameter means a node built from another Method's
            // parameter never matches here.
            var param = parameters.stream().filter(it -> it.getReflect().equals(p)).findAny().orElse(null);

            if (param != null) {
                var parser = param.getParameter().parser();
                // A null value passes every branch below untouched and ends up as a null argument.
                var value = context.getParameter(param);
                // The string form is only used on the non-null branches, so the text "null" is
                // never parsed.
                var string = String.valueOf(value);

                // A configured parser takes precedence over type-based conversion and works on the
                // string form; a null value stays null.
                if (parser != null && value != null)
                    value = Activator.get(parser)
                            .createInstance()
                            .map(parserInstance -> parserInstance.parse(string))
                            .blockOptional()
                            .orElse(null);
                else if (TypeWrapper.of(pType) instanceof JavaBaseTypeWrapper<?> jbtw) {
                    // numeric values are converted to the parameter's primitive width
                    if (value != null
                            && Number.class.isAssignableFrom(jbtw.getMainType())
                            && Number.class.isAssignableFrom(TypeWrapper.of(value.getClass()).getMainType())) {
                        var primitive = jbtw.getPrimitiveType();
                        assert primitive != null;

                        var num = (Number) value;

                        // Only one of these checks can hold, because isAssignableFrom between
                        // primitive classes is true only for the same class. For example, a Long 5
                        // for an int parameter becomes Integer 5, and a Double 2.9 for an int
                        // becomes 2 by truncation.
                        if (double.class.isAssignableFrom(primitive))
                            value = num.doubleValue();
                        if (float.class.isAssignableFrom(primitive))
                            value = num.floatValue();
                        if (long.class.isAssignableFrom(primitive))
                            value = num.longValue();
                        if (int.class.isAssignableFrom(primitive))
                            value = num.intValue();
                        if (short.class.isAssignableFrom(primitive))
                            value = num.shortValue();
                        if (byte.class.isAssignableFrom(primitive))
                            value = num.byteValue();
                    } else if (value != null)
                        value = jbtw.getParser().parse(string).block();
                } else if (pType.isArray() && pType.componentType().isEnum() && value instanceof Object[] original) {
                    // copy into an array of the declared enum type so reflection accepts it
                    var newArray = Array.newInstance(pType.componentType(), original.length);
                    // Each element is stored into the typed array; an element of another type
                    // raises ArrayStoreException.
                    System.arraycopy(original, 0, newArray, 0, original.length);
                    value = newArray;
                }

                args[i] = value;
            } else args[i] = context.findComponent(pType).optional().orElse(null);
        }


        // Only an InstanceRegistry supplies a receiver. For other sources the target is null,
        // which is accepted for static methods only.
        var target = source instanceof InstanceRegistry instance ? instance.getInstance() : null;
        if (!Modifier.isStatic(method.getModifiers()))
            Objects.requireNonNull(target, "target cannot be null on non-static method");

        try {
            // Method.invoke throws IllegalArgumentException when an argument does not fit, for
            // example a null for a primitive parameter.
            return method.invoke(target, args);
        } catch (InvocationTargetException itEx) {
            // Surfaces the exception the method itself threw; @SneakyThrows lets a checked cause
            // escape without a throws clause.
            throw itEx.getCause();
        }
    }
}
