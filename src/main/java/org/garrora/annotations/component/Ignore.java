/*
 * Lets a declaration opt out of particular utility types. The annotation lists classes, and any
 * utility assignable to one of them is told to skip the element.
 */
package org.garrora.annotations.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.AnnotatedElement;
import java.util.Arrays;
import java.util.stream.Stream;

import org.garrora.annotations.internal.Inherit;

@Inherit
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {
    Class<?>[] value() default {};

    interface Support {
        static boolean ignore(Class<?> utility, AnnotatedElement element) {
            return Inherit.Support.expand(element)
                    .flatMap(el -> Stream.ofNullable(el.getAnnotation(Ignore.class)))
                    .flatMap(ignore -> Arrays.stream(ignore.value()))
                    .anyMatch(cls -> cls.isAssignableFrom(utility));
        }

        /**
         * Uses the implementing object's runtime class as the utility type.
         */
        default boolean ignore(AnnotatedElement element) {
            return ignore(getClass(), element);
        }
    }
}
