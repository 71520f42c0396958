/*
 * Walks an Adventure component tree and fills placeholder tokens in each text node through the
 * adapter, rebuilding every text node with its children filled the same way. Any non-text
 * component comes back unchanged, together with everything below it.
 */
package org.garrora.minecraft.placeholders;

import java.beans.ConstructorProperties;

import lombok.RequiredArgsConstructor;
import lombok.Value;

import net.kyori.adventure.text.BuildableComponent;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TextComponent;

import org.garrora.minecraft.player.Player;

@Value
@RequiredArgsConstructor(onConstructor = @__(@ConstructorProperties({"adapter"})))
public class ComponentPlaceholderFiller {
    PlaceholderAdapter adapter;

    public ComponentLike apply(ComponentLike component, Player player) {
        return reconstruct(player, component);
    }

    private ComponentLike reconstruct(Player player, ComponentLike component) {
        if (component instanceof TextComponent text) {
            var builder = text.toBuilder();
            var string = builder.content();

            // The adapter is called only when the content holds at least one %name% token, so
            // plain text is never passed to it.
            if (Placeholder.PLACEHOLDER.matcher(string).find())
                string = adapter.resolve(player, string);

            // Each child is rebuilt recursively, then cast back to the builder's child type.
            return builder.content(string)
                    .mapChildren(child -> (BuildableComponent<?, ?>) reconstruct(player, child).asComponent());
        } else return component;
    }
}
