/*
 * Collects child objects from a holder. A Child-marked field or no-argument method is read from
 * the holder and yields its value. Annotation lookup goes through Inherit.Support.expand, so a
 * marker on a related element in the supertype direction can also count.
 */
package org.garrora.annotations.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Member;
import java.util.Arrays;
import java.util.stream.Stream;

import org.garrora.annotations.internal.Inherit;
import org.garrora.api.function.Streams;
import org.garrora.api.utility.ReflectionUtility;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
@Inherit(on = { ElementType.FIELD, ElementType.METHOD }, from = Inherit.From.SUPERTYPE)
public @interface Child {
    interface Holder {
        /**
         * Members whose values cannot be read add nothing to the stream. Expanded elements that
         * are not a Member, such as classes, are dropped before reading.
         */
        static Stream<Object> find(AnnotatedElement element, Object holder) {
            return Inherit.Support.expand(element)
                    .filter(el -> el.isAnnotationPresent(Child.class))
                    .flatMap(Streams.cast(Member.class))
                    .flatMap(el -> ReflectionUtility.getFrom(el, holder).stream());
        }

        /**
         * Fields come from getDeclaredFields, so any visibility but only this class. Methods come
         * from getMethods, so public only but inherited too. Each member can contribute any number
         * of children through find.
         */
        default Stream<Object> findChildren() {
            return Stream.concat(
                            Arrays.stream(getClass().getDeclaredFields()),
                            Arrays.stream(getClass().getMethods()).filter(it -> it.getParameterCount() == 0))
                    .flatMap(it -> find(it, this));
        }
    }
}
