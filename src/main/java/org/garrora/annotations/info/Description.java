/*
 * Gathers text descriptions for an element, sorted into three kinds: plain description, usage and
 * steps. Repeated annotations are wrapped in Declarations and unpacked again by
 * getAnnotationsByType. Holder.find merges them into one Full record.
 */
package org.garrora.annotations.info;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.AnnotatedElement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.garrora.annotations.component.AnnotatedTarget;
import org.garrora.annotations.internal.Inherit;

@Retention(RetentionPolicy.RUNTIME)
@Inherit(from = Inherit.From.PARENT)
@Repeatable(Description.Declarations.class)
public @interface Description {
    /**
     * Orders descriptions by the declaration order of Type.
     */
    Comparator<Description> COMPARATOR = Comparator.comparingInt(desc -> desc.type().ordinal());

    String[] value();

    /**
     * Unset entries count as plain description lines.
     */
    Type type() default Type.DESCRIPTION;

    enum Type {
        DESCRIPTION, USAGE, STEPS
    }

    interface Holder {
        /**
         * Reads every Description, single or repeated, from each expanded element. Values of the same
         * type are joined with newlines, so a type with no entries gives "". Empty only when no
         * Description is found at all.
         */
        static Optional<Full> find(AnnotatedElement element) {
            final List<Description> sorted = Inherit.Support.expand(element)
                    .flatMap(e -> Arrays.stream(e.getAnnotationsByType(Description.class)))
                    .sorted(COMPARATOR)
                    .toList();

            // Example: @Description("a") plus @Description(value = "b", type = USAGE) gives
            // Full("a", "b", "").
            return sorted.isEmpty() ? Optional.empty() : Optional.of(new Full(
                    sorted.stream().filter(it -> it.type() == Type.DESCRIPTION).flatMap(it -> Arrays.stream(it.value())).collect(Collectors.joining("\n")),
                    sorted.stream().filter(it -> it.type() == Type.USAGE).flatMap(it -> Arrays.stream(it.value())).collect(Collectors.joining("\n")),
                    sorted.stream().filter(it -> it.type() == Type.STEPS).flatMap(it -> Arrays.stream(it.value())).collect(Collectors.joining("\n"))
            ));
        }

        /**
         * Looks on the element exposed through AnnotatedTarget, or on the implementing class.
         */
        default Optional<Full> getFullDescription() {
            return find(AnnotatedTarget.Holder.tryGet(this).orElseGet(this::getClass));
        }
    }

    /**
     * Container the compiler fills when Description is repeated on one element.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Declarations {
        Description[] value();
    }

    /**
     * lines holds DESCRIPTION text; usage and steps hold the other two types. Each joins multiple
     * values with newlines.
     */
    record Full(String lines, String usage, String steps) {
        /**
         * All three parts empty.
         */
        public static final Full EMPTY = new Full("", "", "");
    }
}
