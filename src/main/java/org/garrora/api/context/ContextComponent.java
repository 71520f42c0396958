/*
 * Marks components that a context holder can look up.
 */
package org.garrora.api.context;

public interface ContextComponent {
}
