package org.garrora.api.text;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.stream.Stream;

/**
 * A text decoration written as a prefix and a suffix around the text, and found by its pattern.
 * The annotations name the decoration a constant stands for, so constants of two decoration enums
 * can be paired.
 */
public interface TextDecoration {
    String getPrefix();

    String getSuffix();

    ExtractorPattern getPattern();

    default String apply(String text) {
        return getPrefix() + text + getSuffix();
    }

    /**
     * Pairs each constant of from with the first constant of to that carries the same decoration
     * annotation; constants without a partner are left out.
     */
    static <A extends Enum<A>, B extends Enum<B>> Map<A, B> conversionMappings(Class<A> from, Class<B> to) {
        // EnumMap keeps from's declaration order. putIfAbsent keeps the first matching constant of
        // to.
        var mappings = new EnumMap<A, B>(from);
        for (var a : from.getEnumConstants())
            for (var b : to.getEnumConstants())
                if (decorations(a).anyMatch(decoration -> decorations(b).anyMatch(decoration::equals)))
                    mappings.putIfAbsent(a, b);
        return Collections.unmodifiableMap(mappings);
    }

    /**
     * Splits the text into spans, each with the decorations that enclose it, markers removed.
     * The earliest match wins; at the same place the longer prefix does.
     */
    static <T extends Enum<T> & TextDecoration> Stream<Span<T>> deserialize(Class<T> type, String text) {
        return deserialize(type, text, EnumSet.noneOf(type));
    }

    private static <T extends Enum<T> & TextDecoration> Stream<Span<T>> deserialize(Class<T> type, String text, EnumSet<T> enclosing) {
        record Match<T>(T decoration, MatchResult result) {
        }
        // A decoration already enclosing the text is not searched again. Its nested markers
        // therefore stay in the span text.
        var match = EnumSet.complementOf(enclosing).stream()
                .flatMap(decoration -> decoration.getPattern().find(text).map(result -> new Match<>(decoration, result)).stream())
                .min(Comparator.<Match<T>>comparingInt(it -> it.result().start())
                        .thenComparing(it -> -it.decoration().getPrefix().length()));
        if (match.isEmpty())
            return text.isEmpty() ? Stream.empty()
                    : Stream.of(new Span<>(text, enclosing.toArray(size -> (T[]) Array.newInstance(type, size))));
        var result = match.get().result();
        // copyOf taking an EnumSet accepts an empty set, unlike copyOf taking a Collection.
        var inner = EnumSet.copyOf(enclosing);
        inner.add(match.get().decoration());
        // "a **b** c" gives the spans "a " with none, "b" with BOLD and " c" with none. Each part
        // is split again.
        return Stream.of(deserialize(type, text.substring(0, result.start()), enclosing),
                        deserialize(type, result.group(1), inner),
                        deserialize(type, text.substring(result.end()), enclosing))
                .flatMap(span -> span);
    }

    private static Stream<Class<? extends Annotation>> decorations(Enum<?> constant) {
        try {
            // getField finds only public fields; every enum constant is one. Only annotations
            // declared inside TextDecoration count.
            return Arrays.stream(constant.getDeclaringClass().getField(constant.name()).getAnnotations())
                    .<Class<? extends Annotation>>map(Annotation::annotationType)
                    .filter(type -> type.getDeclaringClass() == TextDecoration.class);
        } catch (NoSuchFieldException e) {
            // Every constant has a field of its own name, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    record Span<T>(String text, T[] decoration) {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Bold {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Italic {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Obfuscation {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Strikethrough {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Underline {
    }
}
