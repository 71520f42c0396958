/*
 * Reads an immutable plugin configuration from a Bukkit ConfigurationSection. Each subsection
 * under "nodes" becomes a NodeInfo named by its key, and an optional "context" section becomes a
 * ContextInfo.
 */
package de.evvinix.permissiontoggle.config;

import java.util.Collection;

import lombok.Builder;
import lombok.Singular;
import lombok.Value;

import org.bukkit.configuration.ConfigurationSection;
import org.jspecify.annotations.Nullable;

@Value
@Builder(builderClassName = "Builder")
public class Configuration {
    @Singular
    Collection<NodeInfo> nodes;
    /**
     * Stays null when the section has no "context" subsection.
     */
    @Nullable ContextInfo context;

    public static Configuration load(ConfigurationSection config) {
        var result = builder();

        var nodes = config.getConfigurationSection("nodes");

        if (nodes != null) {
            // Only direct child keys are visited, so each key is one node name.
            for (var name : nodes.getKeys(false)) {
                var node = nodes.getConfigurationSection(name);

                // Plain values under "nodes" that are not sections are skipped without error.
                if (node == null) {
                    continue;
                }

                result.node(NodeInfo.load(node).name(name).build());
            }
        }

        var context = config.getConfigurationSection("context");

        if (context != null) {
            result.context(ContextInfo.load(context).build());
        }

        return result.build();
    }
}
