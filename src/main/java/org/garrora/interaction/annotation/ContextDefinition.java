package org.garrora.interaction.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A value an interaction declares for its context under a key; each expression is parsed into its
 * base type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ContextDefinition {
    // With an empty target this annotation appears only as a value inside another annotation, as
    // in Interaction.definitions.
    String key();

    String[] expr();
}
