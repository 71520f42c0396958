/*
 * A context component that reports a player's permission as TRUE, FALSE or NOT_SET.
 */
package org.garrora.minecraft.player;

import net.kyori.adventure.util.TriState;

import org.garrora.api.context.ContextComponent;

public interface PermissionAdapter extends ContextComponent {
    TriState getPermissionState(Player player, CharSequence permission);
}
