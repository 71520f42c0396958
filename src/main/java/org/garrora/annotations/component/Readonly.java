/*
 * Reports whether an element is read-only, checking the element and everything
 * Inherit.Support.expand adds for it.
 */
package org.garrora.annotations.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;

import org.garrora.annotations.internal.Inherit;

@Inherit
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface Readonly {
    class Support {
        /**
         * True as soon as any expanded element carries Readonly.
         */
        public static boolean isReadonly(AnnotatedElement element) {
            return Inherit.Support.expand(element)
                    .anyMatch(el -> el.isAnnotationPresent(Readonly.class));
        }
    }
}
