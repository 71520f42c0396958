/*
 * Player commands under userpermission, each gated by the permissiontoggle.use permission through
 * the context definition. list shows every node the player may access together with its current
 * state. toggle looks a node up by name, hands it to PermissionToggle.toggle and turns the result
 * into a chat message.
 */
package de.evvinix.permissiontoggle.commands;

import de.evvinix.permissiontoggle.PermissionToggleBootstrap;

import lombok.Value;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.garrora.api.function.Streams;
import org.garrora.interaction.annotation.Completion;
import org.garrora.interaction.annotation.ContextDefinition;
import org.garrora.interaction.annotation.Interaction;
import org.garrora.interaction.annotation.Parameter;
import org.garrora.minecraft.InteractionKey;
import org.garrora.minecraft.components.ComponentCollector;

import static de.evvinix.permissiontoggle.PermissionToggle.FRAGMENT_NODE;
import static de.evvinix.permissiontoggle.PermissionToggle.PERMISSION_USE;
import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.format.NamedTextColor.*;

@Value
@Interaction(value = "userpermission", definitions = {
        @ContextDefinition(key = InteractionKey.PERMISSION, expr = PERMISSION_USE)
})
public class PluginCommands {
    // Supplied by the bootstrap that creates this object; its getPlugin stays null until the
    // plugin has been created.
    PermissionToggleBootstrap bootstrap;

    @Interaction
    public Component list(Player pl) {
        return bootstrap.getPlugin()
                .getNodeRegistry().values()
                .filter(node -> pl.hasPermission(FRAGMENT_NODE + node.getName()))
                .map(node -> node.toDetailedComponent()
                        .asComponent()
                        .append(text(" (", DARK_GRAY))
                        .append(bootstrap.getPlugin()
                                .currentState(pl, node)
                                .toComponent())
                        .append(text(")", DARK_GRAY)))
                .collect(Streams.orElseGet(() -> text("<none>", DARK_GRAY)))
                .collect(ComponentCollector.of(text("\n- ", GRAY), text()
                                .color(DARK_AQUA)
                                .content("Available toggleable permissions:\n")
                                .append(text("- ", GRAY))
                                .asComponent(),
                        null));
    }

    @Interaction
    public Component toggle(Player pl, @Parameter(value = "node", completion = @Completion(provider = NodeNames.class)) String name) {
        // An unknown name yields a red message rather than an exception, while a refused toggle
        // propagates the Response thrown by PermissionToggle.toggle.
        return bootstrap.getPlugin()
                .getNodeRegistry()
                .find(name)
                .map(node -> bootstrap.getPlugin().toggle(pl, node))
                .map(result -> text()
                        .content("Node ").color(DARK_AQUA)
                        .append(result.node().toComponent())
                        .append(text(" was toggled and is now "))
                        .append(result.toComponent())
                        .append(Component.newline())
                        .append(text(result.node().getDescription(), AQUA))
                        .build())
                .orElseGet(() -> text()
                        .content("Node with name ").color(RED)
                        .append(text(name, YELLOW))
                        .append(text(" could not be found", RED))
                        .build());
    }
}
