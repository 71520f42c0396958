/*
 * A named function that turns a context component and a player into a component; PLACEHOLDER
 * matches %name% tokens whose name has no space or percent sign.
 */
package org.garrora.minecraft.placeholders;

import java.util.function.BiFunction;
import java.util.regex.Pattern;

import net.kyori.adventure.text.ComponentLike;

import org.garrora.api.attribute.NameHolder;
import org.garrora.api.component.Component;
import org.garrora.minecraft.player.Player;

public interface Placeholder extends NameHolder, BiFunction<Component, Player, ComponentLike> {
    public static final Pattern PLACEHOLDER = Pattern.compile("%([^ %]+)%");
}
