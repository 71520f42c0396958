/*
 * Reads a single display name written directly on an element, with no inheritance expansion.
 */
package org.garrora.annotations.info;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.AnnotatedElement;
import java.util.Optional;

import org.garrora.annotations.component.AnnotatedTarget;
import org.jspecify.annotations.Nullable;

@Retention(RetentionPolicy.RUNTIME)
public @interface DisplayName {
    String value();

    interface Holder {
        /**
         * Empty when the element itself has no DisplayName.
         */
        static Optional<String> find(AnnotatedElement element) {
            return Optional.ofNullable(element.getAnnotation(DisplayName.class))
                    .map(DisplayName::value);
        }

        /**
         * Looks on the element exposed through AnnotatedTarget, or on the class. Null when no name
         * is set.
         */
        default @Nullable String getDisplayName() {
            return find(AnnotatedTarget.Holder.tryGet(this).orElseGet(this::getClass)).orElse(null);
        }
    }
}
