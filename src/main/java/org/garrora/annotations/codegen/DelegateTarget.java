/*
 * Annotation for types, methods and parameters that is kept in class files but not at runtime.
 * value and member default to "§", and type defaults to void.class.
 */
package org.garrora.annotations.codegen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER })
public @interface DelegateTarget {
    String value() default "§";

    Class<?> type() default void.class;

    String member() default "§";
}
