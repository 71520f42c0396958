package org.garrora.interaction.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jspecify.annotations.Nullable;

/**
 * Marks a method parameter as an argument of its interaction.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Parameter {
    /**
     * Name of the argument this method parameter stands for.
     */
    String value();

    boolean required() default true;

    /**
     * The base type means no parser.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends Parser> parser() default Parser.class;

    /**
     * Empty by default, so a parameter offers no completions unless some are listed.
     */
    Completion[] completion() default {};

    interface Parser<T> {
        T parse(String string);

        /**
         * Takes the rest of the input as it is.
         */
        class StringGreedy implements Parser<String> {
            @Override
            public String parse(String string) {
                return string;
            }
        }

        /**
         * Takes one word or a quoted phrase as it is.
         */
        class StringQuoted implements Parser<String> {
            @Override
            public String parse(String string) {
                // Returns the text unchanged, exactly as StringGreedy does.
                return string;
            }
        }
    }

    /**
     * The annotation's values; parser is null when none is set.
     */
    @SuppressWarnings("rawtypes")
    record Resolved(String value, boolean required, @Nullable Class<? extends Parser> parser, Completion[] completion) {
        public static Resolved of(Parameter parameter) {
            // Only the raw Parser interface maps to null. Any class extending it, StringGreedy
            // included, is kept, so callers must check parser for null before using it.
            return new Resolved(
                    parameter.value(),
                    parameter.required(),
                    Parser.class.equals(parameter.parser()) ? null : parameter.parser(),
                    parameter.completion());
        }
    }
}
