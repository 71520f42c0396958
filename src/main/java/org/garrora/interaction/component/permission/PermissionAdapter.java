package org.garrora.interaction.component.permission;

import org.garrora.interaction.model.InteractionContext;

/**
 * Decides whether an interaction may run in its context.
 */
public interface PermissionAdapter {
    /**
     * False means the interaction must not run in this context.
     */
    boolean verifyPermission(InteractionContext context);
}
