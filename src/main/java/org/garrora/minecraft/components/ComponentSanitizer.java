/*
 * Strips formatting from strings: sanitize reads the text with the mixed legacy serializer, so
 * both & and § codes are parsed, and serialize renders the resulting component as plain text
 * without colors or decorations.
 */
package org.garrora.minecraft.components;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.ComponentEncoder;

import org.garrora.annotations.component.Instance;
import org.jspecify.annotations.NonNull;

import static net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText;
import static org.garrora.minecraft.components.MixedLegacyComponentSerializer.mixedLegacy;

public enum ComponentSanitizer implements ComponentEncoder<Component, String> {
    @Instance COMPONENT_SANITIZER;

    public static ComponentSanitizer sanitizer() {
        return COMPONENT_SANITIZER;
    }

    /**
     * For example, "&lHi" is parsed as bold "Hi" and comes back as "Hi".
     */
    public String sanitize(String string) {
        return serialize(mixedLegacy().deserialize(string));
    }

    @Override
    public @NonNull String serialize(@NonNull Component component) {
        return plainText().serialize(component);
    }
}
