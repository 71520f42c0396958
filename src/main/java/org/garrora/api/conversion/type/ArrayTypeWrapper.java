/*
 * Presents a type through the wrapper of its element type. The filter, parser, text function and
 * main type all come from that element wrapper.
 */
package org.garrora.api.conversion.type;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Predicate;

import lombok.AccessLevel;
import lombok.Data;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

import org.garrora.api.conversion.Parser;
import org.garrora.api.conversion.ToStringFunction;
import org.garrora.api.function.Unchecked;
import org.garrora.api.registry.Registry;
import org.jspecify.annotations.NonNull;

@Data
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
@Accessors(chain = true)
public final class ArrayTypeWrapper<T> implements TypeWrapper<T> {
    private static final Collection<ArrayTypeWrapper<?>> values = new HashSet<>();
    public static final Registry<TypeWrapper<?>, ArrayTypeWrapper<?>> VALUES = new Registry.OfCollection<>(
            Collections.unmodifiableCollection(values),
            ArrayTypeWrapper::getComponentType
    );
    public static <T> ArrayTypeWrapper<T> of(Class<T> type) {
        // An array class is reduced to its element class and any other class is taken as is. So
        // String[].class and String.class both lead to TypeWrapper.of(String.class).
        TypeWrapper<T> component = TypeWrapper.of(Unchecked.cast(type.isArray() ? type.componentType():type));
        // VALUES is keyed by the element wrapper, so both calls above look up the same key.
        return VALUES.find(component)
                .map(atw -> (ArrayTypeWrapper<T>) atw)
                .orElseGet(() -> new ArrayTypeWrapper<>(component));
    }

    private final TypeWrapper<T> componentType;

    @Override
    public Class<T> getMainType() {
        // Reports the element's class, such as String for String[], not the array class.
        return componentType.getMainType();
    }

    @Override
    public Predicate<@NonNull String> getParseFilter() {
        return componentType.getParseFilter();
    }

    @Override
    public Parser<T> getParser() {
        return componentType.getParser();
    }

    @Override
    public ToStringFunction<T> getToString() {
        return componentType.getToString();
    }

    {
        // Each construction registers itself in values, which VALUES reads through an unmodifiable
        // view.
        values.add(this);
    }
}
