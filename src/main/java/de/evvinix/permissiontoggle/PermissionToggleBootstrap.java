/*
 * Paper bootstrap that sets up the command interactions before the plugin exists and then creates
 * the plugin. bootstrap registers PluginCommands through PaperAdapter, and createPlugin builds
 * PermissionToggle with this bootstrap and stores it. Commands reach the plugin through getPlugin,
 * which returns null until createPlugin has run.
 */
package de.evvinix.permissiontoggle;

import de.evvinix.permissiontoggle.commands.PluginCommands;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.bootstrap.PluginProviderContext;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;
import lombok.experimental.NonFinal;

import org.garrora.interaction.InteractionCore;
import org.garrora.interaction.registry.InstanceRegistry;
import org.garrora.minecraft.interaction.paper.PaperAdapter;
import org.jspecify.annotations.NonNull;

@Getter
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public final class PermissionToggleBootstrap implements PluginBootstrap {
    PluginCommands commands = new PluginCommands(this);
    @NonFinal
    InteractionCore interactions;
    @NonFinal
    PermissionToggle plugin;

    @Override
    public void bootstrap(@NonNull BootstrapContext context) {
        interactions = PaperAdapter.setup(this, context, new InstanceRegistry(commands));
    }

    @Override
    public @NonNull PermissionToggle createPlugin(@NonNull PluginProviderContext context) {
        return this.plugin = new PermissionToggle(this);
    }
}
