/*
 * Contracts for objects that render themselves as components, in plain or detailed form,
 * optionally shaped for a given player.
 */
package org.garrora.minecraft.components;

import net.kyori.adventure.text.ComponentLike;

import org.garrora.minecraft.player.Player;

public interface ComponentSupplier {
    ComponentLike toComponent();

    interface Detailed {
        ComponentLike toDetailedComponent();
    }

    interface PlayerFocused {
        ComponentLike toComponent(Player player);

        interface Detailed {
            ComponentLike toDetailedComponent(Player player);
        }
    }
}
