/*
 * Tab-completion provider for node names: it collects nodes from every bootstrap component in the
 * interaction context and offers those the sender is allowed to toggle.
 */
package de.evvinix.permissiontoggle.commands;

import de.evvinix.permissiontoggle.PermissionToggle;
import de.evvinix.permissiontoggle.PermissionToggleBootstrap;
import de.evvinix.permissiontoggle.config.NodeInfo;

import java.util.stream.Stream;

import org.bukkit.permissions.Permissible;
import org.garrora.annotations.component.Instance;
import org.garrora.interaction.annotation.Completion;
import org.garrora.interaction.model.InteractionContext;
import org.garrora.interaction.node.ParameterNode;

public enum NodeNames implements Completion.Provider {
    @Instance NODE_NAMES;

    @Override
    public Stream<Completion.Option> findCompletionOptions(InteractionContext context, ParameterNode parameter, String currentValue) {
        // Without a Permissible component the optional stream is empty and allMatch yields true,
        // so every node is offered; currentValue plays no part in the filtering.
        return context.streamAllComponents(PermissionToggleBootstrap.class)
                .map(PermissionToggleBootstrap::getPlugin)
                .flatMap(plugin -> plugin.getNodeRegistry().values())
                .filter(node -> context.findComponent(Permissible.class)
                        .optional()
                        .stream()
                        .allMatch(permissible -> permissible.hasPermission(PermissionToggle.FRAGMENT_NODE + node.getName())))
                .map(NodeInfo::toCompletionOption);
    }
}
