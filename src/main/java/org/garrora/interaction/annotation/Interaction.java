package org.garrora.interaction.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;

import org.garrora.annotations.info.Description;

/**
 * Marks a class as a group of interactions, or a method as one interaction.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface Interaction {
    /**
     * The name; when empty, the element's own name is used.
     */
    String value() default "";

    ContextDefinition[] definitions() default {};

    boolean async() default false;

    /**
     * The annotation as read from its element, with the name and description filled in.
     */
    record Resolved(String value, ContextDefinition[] definitions, boolean async, Description.Full description) {
        /**
         * The element name comes from the caller because AnnotatedElement has no name of its own.
         * Without a description, Full.EMPTY is used, so the description is never null.
         */
        public static Resolved of(Interaction interaction, AnnotatedElement element, String elementName) {
            return new Resolved(
                    interaction.value().isEmpty() ? elementName : interaction.value(),
                    interaction.definitions(),
                    interaction.async(),
                    Description.Holder.find(element).orElse(Description.Full.EMPTY));
        }
    }
}
