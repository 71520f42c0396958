/*
 * Reads legacy formatted text that may mix § and & codes and writes components back with & codes.
 * The single enum constant is the shared instance returned by mixedLegacy.
 */
package org.garrora.minecraft.components;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.ComponentSerializer;

import org.garrora.annotations.component.Instance;
import org.jspecify.annotations.NonNull;

import static net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer.legacyAmpersand;
import static net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer.legacySection;

public enum MixedLegacyComponentSerializer implements ComponentSerializer<Component, Component, String> {
    @Instance MIXED_LEGACY_COMPONENT_SERIALIZER;

    public static MixedLegacyComponentSerializer mixedLegacy() {
        return MIXED_LEGACY_COMPONENT_SERIALIZER;
    }

    @Override
    public @NonNull Component deserialize(@NonNull String input) {
        // Parsing with § and writing back with & turns every § code into an & code, so the next
        // parse sees one code style; & codes already present pass through as plain content until
        // then.
        input = legacyAmpersand().serialize(legacySection().deserialize(input));
        return legacyAmpersand().deserialize(input);
    }

    @Override
    public @NonNull String serialize(@NonNull Component component) {
        return legacyAmpersand().serialize(component);
    }
}
