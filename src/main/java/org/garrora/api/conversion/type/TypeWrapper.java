package org.garrora.api.conversion.type;

import java.util.function.Predicate;

import org.garrora.api.conversion.Parser;
import org.garrora.api.conversion.ToStringFunction;
import org.garrora.api.function.Unchecked;
import org.jspecify.annotations.NonNull;

/**
 * How values of a type are told apart, parsed from and written to strings.
 */
public interface TypeWrapper<T> {
    /**
     * The base wrapper for primitives, their boxes and String, the enum wrapper for enums, the
     * array wrapper for arrays, else the wrapper of any other type.
     */
    static <T> TypeWrapper<T> of(Class<T> type) {
        // The base wrappers are checked first, so primitives, boxes and String never fall to the
        // enum, array or any-type wrappers.
        var base = JavaBaseTypeWrapper.of(type);
        if (base.isPresent())
            return base.get();
        if (type.isEnum())
            return Unchecked.cast(EnumTypeWrapper.of(Unchecked.<Class<Enum>>cast(type)).orElseThrow());
        return type.isArray() ? ArrayTypeWrapper.of(type) : AnyTypeWrapper.of(type);
    }

    Class<T> getMainType();

    Predicate<@NonNull String> getParseFilter();

    Parser<T> getParser();

    default ToStringFunction<T> getToString() {
        // Wrappers that need another string form override this.
        return ToStringFunction.standard();
    }
}
