/*
 * Reads one permission group from a configuration section and renders it as chat text. load fills
 * a builder with the description, the permissions and an optional context, leaving the name for
 * the caller to set before build. The components show the name in yellow, the description in aqua
 * after a gray colon, and State's flag as a green on or a red off.
 */
package de.evvinix.permissiontoggle.config;

import java.util.Collection;

import lombok.Builder;
import lombok.Singular;
import lombok.Value;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.ConfigurationSection;
import org.garrora.interaction.annotation.Completion;
import org.garrora.minecraft.components.ComponentSupplier;
import org.jspecify.annotations.Nullable;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.format.NamedTextColor.*;

/**
 * One toggleable group of permissions; without its own context the configuration's context applies.
 */
@Value
@Builder(builderClassName = "Builder")
public class NodeInfo implements ComponentSupplier, ComponentSupplier.Detailed {
    String name;
    String description;
    @Singular
    Collection<String> permissions;
    @Nullable ContextInfo context;

    /**
     * The name is left to the caller, which knows it from the section key.
     */
    public static Builder load(ConfigurationSection config) {
        var node = builder()
                .description(config.getString("description", ""))
                .permissions(config.getStringList("permissions"));

        var context = config.getConfigurationSection("context");

        // Only a present context section is parsed; without one the context stays null.
        if (context != null) {
            node.context(ContextInfo.load(context).build());
        }

        return node;
    }

    @Override
    public Component toComponent() {
        return text(name, YELLOW);
    }

    @Override
    public Component toDetailedComponent() {
        return toComponent().append(text(": ", GRAY)).append(text(description, AQUA));
    }

    public Completion.Option toCompletionOption() {
        return new Completion.Option(name);
    }

    public record State(NodeInfo node, boolean state) implements ComponentSupplier {
        @Override
        public Component toComponent() {
            return state ? text("on", GREEN) : text("off", RED);
        }
    }
}
