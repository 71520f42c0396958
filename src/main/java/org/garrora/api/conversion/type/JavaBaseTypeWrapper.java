package org.garrora.api.conversion.type;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.garrora.api.conversion.Parser;
import org.garrora.api.function.ThrowingSupplier;
import org.garrora.api.function.Unchecked;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * The wrappers of the primitive types, each together with its box, and of String.
 */
@Getter
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public final class JavaBaseTypeWrapper<T> implements TypeWrapper<T> {
    /**
     * Only "true" or "false" in any case is accepted, because parseBoolean turns every other
     * string into false.
     */
    public static final JavaBaseTypeWrapper<Boolean> BOOLEAN = new JavaBaseTypeWrapper<>(Boolean.class, boolean.class,
            string -> string.equalsIgnoreCase("true") || string.equalsIgnoreCase("false"), parser(Boolean::parseBoolean));
    public static final JavaBaseTypeWrapper<Byte> BYTE = of(Byte.class, byte.class, Byte::parseByte);
    public static final JavaBaseTypeWrapper<Short> SHORT = of(Short.class, short.class, Short::parseShort);
    /**
     * A whole number past int's range, as 3000000000, fails here and is taken by LONG.
     */
    public static final JavaBaseTypeWrapper<Integer> INTEGER = of(Integer.class, int.class, Integer::parseInt);
    public static final JavaBaseTypeWrapper<Long> LONG = of(Long.class, long.class, Long::parseLong);
    public static final JavaBaseTypeWrapper<Float> FLOAT = of(Float.class, float.class, Float::parseFloat);
    /**
     * Like parseDouble, this filter also accepts strings such as "NaN" and "Infinity".
     */
    public static final JavaBaseTypeWrapper<Double> DOUBLE = of(Double.class, double.class, Double::parseDouble);
    /**
     * Exactly one character; without the length check an empty string would make charAt throw.
     */
    public static final JavaBaseTypeWrapper<Character> CHARACTER = new JavaBaseTypeWrapper<>(Character.class, char.class,
            string -> string.length() == 1, parser(string -> string.charAt(0)));
    /**
     * There is no primitive, and every string is accepted, so a string tried in VALUES order stops
     * here at the latest. A one-character string therefore stays a String and never reaches
     * CHARACTER.
     */
    public static final JavaBaseTypeWrapper<String> STRING = new JavaBaseTypeWrapper<>(String.class, null,
            string -> true, parser(Function.identity()));
    /**
     * In the order a string is tried against them: a boolean, a whole number as int or else long,
     * a decimal as double; any other string stays a String.
     */
    public static final List<JavaBaseTypeWrapper<?>> VALUES = List.of(BOOLEAN, INTEGER, LONG, DOUBLE, FLOAT, SHORT, BYTE, STRING, CHARACTER);

    /**
     * Finds the wrapper of a primitive type, its box or String.
     */
    public static <T> Optional<JavaBaseTypeWrapper<T>> of(Class<T> type) {
        return VALUES.stream()
                .filter(it -> it.mainType == type || it.primitiveType == type)
                .findFirst()
                .map(Unchecked::cast);
    }

    /**
     * The filter parses once to test, and the parser parses again for the value.
     * NumberFormatException is a RuntimeException, so a malformed number is a rejection, not an
     * error.
     */
    private static <T> JavaBaseTypeWrapper<T> of(Class<T> type, Class<?> primitive, Function<String, T> parse) {
        // a string is accepted when it parses
        return new JavaBaseTypeWrapper<>(type, primitive, string -> {
            try {
                parse.apply(string);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }, parser(parse));
    }

    private static <T> Parser<T> parser(Function<String, T> parse) {
        // The parser wraps the same function the filter tries, so a string the filter accepts also
        // parses.
        return string -> ThrowingSupplier.mono(() -> parse.apply(string));
    }

    private final Class<T> mainType;
    private final @Nullable Class<?> primitiveType;
    private final Predicate<@NonNull String> parseFilter;
    private final Parser<T> parser;
}
