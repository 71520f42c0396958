/*
 * Exposes a node's parameter nodes; MethodNode satisfies it through its generated getter.
 */
package org.garrora.interaction.node.model;

import java.util.List;

import org.garrora.interaction.node.ParameterNode;

public interface ParameterizedNode {
    List<ParameterNode> getParameters();
}
