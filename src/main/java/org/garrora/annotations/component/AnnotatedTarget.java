/*
 * Finds the annotated element an object stands for by reflection. An object implementing Holder
 * exposes one of its public no-argument methods or public fields marked with this annotation, and
 * the value read from that member is returned when it is an AnnotatedElement. Other Holder
 * interfaces use tryGet to pick that element, or fall back to the object's class.
 */
package org.garrora.annotations.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

import org.garrora.api.utility.ReflectionUtility;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface AnnotatedTarget {
    interface Holder {
        /**
         * Non-Holder objects always give empty, so callers can chain orElseGet to a fallback
         * without a type check.
         */
        static Optional<AnnotatedElement> tryGet(Object obj) {
            return obj instanceof Holder holder
                    ? holder.element()
                    : Optional.empty();
        }

        /**
         * Only public members are seen, including inherited ones. findAny stops at one annotated
         * member, so if its value is absent or not an AnnotatedElement the result is empty even
         * when another marked member would qualify.
         */
        static Optional<AnnotatedElement> find(Object in) {
            return Stream
                    .concat(
                            Arrays.stream(in.getClass()
                                    .getFields()),
                            Arrays.stream(in.getClass()
                                    .getMethods())
                                    .filter(it -> it.getParameterCount() == 0))
                    .filter(it -> it.isAnnotationPresent(AnnotatedTarget.class))
                    .findAny()
                    .flatMap(it -> ReflectionUtility.getFrom(it, in))
                    .filter(AnnotatedElement.class::isInstance)
                    .map(AnnotatedElement.class::cast);
        }

        default Optional<AnnotatedElement> element() {
            return find(this);
        }
    }
}
