/*
 * Annotation for methods and fields that is kept in class files but is not readable by reflection
 * at runtime, with its value defaulting to "§".
 */
package org.garrora.annotations.codegen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface DelegateSource {
    String value() default "§";
}
