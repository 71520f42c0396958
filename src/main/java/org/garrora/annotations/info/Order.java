/*
 * Gives elements an integer position for sorting, taken from Order on the element or an expanded
 * relative. Unannotated elements count as 0.
 */
package org.garrora.annotations.info;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.AnnotatedElement;
import java.util.Comparator;
import java.util.stream.Stream;

import org.garrora.annotations.component.AnnotatedTarget;
import org.garrora.annotations.internal.Inherit;

@Inherit
@Retention(RetentionPolicy.RUNTIME)
public @interface Order {
    Comparator<AnnotatedElement> COMPARATOR = Comparator.comparingInt(Order.Holder::find);

    int value();

    interface Holder {
        /**
         * Takes the value of any Order found among the expanded elements; with several, which one
         * wins is left to findAny.
         */
        static int find(AnnotatedElement element) {
            return Inherit.Support.expand(element)
                    .flatMap(e -> Stream.ofNullable(e.getAnnotation(Order.class)))
                    .mapToInt(Order::value)
                    .findAny()
                    .orElse(0);
        }

        /**
         * Looks on the element exposed through AnnotatedTarget, or on the implementing class.
         */
        default int getOrder() {
            return find(AnnotatedTarget.Holder.tryGet(this).orElseGet(this::getClass));
        }
    }
}
