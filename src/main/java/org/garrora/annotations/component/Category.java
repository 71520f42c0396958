/*
 * Resolves a category name for an element, searching the element and whatever
 * Inherit.Support.expand adds for it.
 */
package org.garrora.annotations.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;
import java.util.Objects;
import java.util.Optional;

import org.garrora.annotations.internal.Inherit;

@Inherit
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface Category {
    String value();

    class Support {
        /**
         * The value of the first Category that findAny meets among the expanded elements is
         * returned. Empty when none of them carries the annotation.
         */
        public static Optional<String> findName(AnnotatedElement element) {
            return Inherit.Support.expand(element)
                    .map(el -> el.getAnnotation(Category.class))
                    .filter(Objects::nonNull)
                    .findAny()
                    .map(Category::value);
        }
    }
}
