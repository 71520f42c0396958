// Stand-in for the Paper API (not served from a registry): only the members this project and the stand-in server call.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Value;

import org.jspecify.annotations.Nullable;

// The registrar of the stand-in server: adds each command to its dispatcher's root, and each alias
// as a literal with the command's children, executor and requirement. Descriptions are not kept.
@Value
public class StandInCommands implements Commands {
    CommandDispatcher<CommandSourceStack> dispatcher;

    @Override
    public Set<String> register(LiteralCommandNode<CommandSourceStack> node, @Nullable String description, Collection<String> aliases) {
        // Paper also registers a namespaced label for each command; this stub registers only the
        // name and aliases.
        var labels = new LinkedHashSet<String>();
        dispatcher.getRoot().addChild(node);
        labels.add(node.getName());
        for (var alias : aliases) {
            var copy = new LiteralCommandNode<>(alias, node.getCommand(), node.getRequirement());
            node.getChildren().forEach(copy::addChild);
            dispatcher.getRoot().addChild(copy);
            labels.add(alias);
        }
        return labels;
    }
}
