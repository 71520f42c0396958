package org.garrora.interaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.garrora.api.component.ComponentBase;
import org.garrora.interaction.model.InteractionTree;
import org.garrora.interaction.registry.RegistrySource;

/**
 * Holds the trees compiled from the registered sources, beside the components the adapters add.
 */
public class InteractionCore extends ComponentBase {
    private final List<InteractionTree> registered = new ArrayList<>();

    /**
     * Compiles the source's tree once, when it is registered.
     */
    public void register(RegistrySource source) {
        // The tree is built here, once, so later changes to the source do not reach it. A source
        // registered twice yields two trees.
        registered.add(source.loadTree());
    }

    public List<InteractionTree> getRegistered() {
        // A read-only view, not a copy, so it shows later registrations.
        return Collections.unmodifiableList(registered);
    }
}
