/*
 * Contract for nodes that expose their child interaction nodes.
 */
package org.garrora.interaction.node.model;

import java.util.List;

public interface ParentNode {
    List<? extends InteractionNode> getChildren();
}
