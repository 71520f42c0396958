/*
 * Holds components of any type, with lookup inherited from ComponentHolder.
 */
package org.garrora.api.component;

public interface Component extends ComponentHolder<Object> {
}
