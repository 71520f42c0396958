/*
 * Grants an interaction only when every CommandSender component of its context is an operator or
 * holds all permission values defined on the node under the permission key; a context with no
 * sender is granted.
 */
package org.garrora.minecraft.interaction.paper;

import org.bukkit.command.CommandSender;
import org.garrora.annotations.component.Instance;
import org.garrora.interaction.component.permission.PermissionAdapter;
import org.garrora.interaction.model.InteractionContext;

public enum PaperPermissionAdapter implements PermissionAdapter {
    @Instance INSTANCE;

    @Override
    public boolean verifyPermission(InteractionContext context) {
        return context.streamAllComponents(CommandSender.class)
                .allMatch(sender -> sender.isOp()
                        || context.getNode()
                        .getDefinitionValues(PaperAdapter.KEY_PERMISSION)
                        .allMatch(sender::hasPermission));
    }
}
