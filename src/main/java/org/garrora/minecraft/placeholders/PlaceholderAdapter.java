/*
 * Returns the given text with its placeholders filled for the player.
 */
package org.garrora.minecraft.placeholders;

import org.garrora.minecraft.player.Player;

public interface PlaceholderAdapter {
    String resolve(Player player, String text);
}
