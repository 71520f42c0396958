/*
 * Attaches a text note kept in class files but not visible to runtime reflection.
 */
package org.garrora.annotations.info;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Note {
    String value();
}
