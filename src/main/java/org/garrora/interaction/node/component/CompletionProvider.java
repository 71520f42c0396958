/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package org.garrora.interaction.node.component;

public interface CompletionProvider {
}
