/*
 * A named source that builds its own interaction tree on request.
 */
package org.garrora.interaction.registry;

import org.garrora.api.attribute.NameHolder;
import org.garrora.interaction.model.InteractionTree;

public interface RegistrySource extends NameHolder {
    InteractionTree loadTree();
}
