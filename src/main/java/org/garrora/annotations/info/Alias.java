/*
 * Gathers alternative names for an element from Alias annotations on it and on elements
 * Inherit.Support.expand adds in the supertype direction.
 */
package org.garrora.annotations.info;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.AnnotatedElement;
import java.util.Arrays;
import java.util.stream.Stream;

import org.garrora.annotations.component.AnnotatedTarget;
import org.garrora.annotations.internal.Inherit;

@Retention(RetentionPolicy.RUNTIME)
@Inherit(from = Inherit.From.SUPERTYPE)
public @interface Alias {
    String[] value() default {};

    interface Holder {
        /**
         * Concatenates aliases from all expanded elements in stream order. Duplicates are kept.
         */
        static Stream<String> find(AnnotatedElement element) {
            return Inherit.Support.expand(element)
                    .flatMap(e -> Stream.ofNullable(e.getAnnotation(Alias.class)))
                    .flatMap(alias -> Arrays.stream(alias.value()));
        }

        /**
         * Looks on the element exposed through AnnotatedTarget, or on the implementing class when
         * there is none.
         */
        default Stream<String> findAliases() {
            return find(AnnotatedTarget.Holder.tryGet(this).orElseGet(this::getClass));
        }
    }
}
