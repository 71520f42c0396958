/*
 * A type that exposes a name through getName.
 */
package org.garrora.api.attribute;

public interface NameHolder {
    String getName();
}
