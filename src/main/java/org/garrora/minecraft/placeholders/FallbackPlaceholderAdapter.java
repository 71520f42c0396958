/*
 * Fills %name% tokens from a fixed set of placeholders rather than an external service, asking the
 * matching placeholder for a component built from the stored context and the player. Names match
 * case-insensitively, and tokens with no matching placeholder stay in the text.
 */
package org.garrora.minecraft.placeholders;

import java.util.Arrays;

import lombok.Value;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.garrora.api.component.Component;
import org.garrora.minecraft.player.Player;

@Value
public class FallbackPlaceholderAdapter implements PlaceholderAdapter {
    Component context;
    Placeholder[] placeholders;

    public FallbackPlaceholderAdapter(Component context, Placeholder... placeholders) {
        this.context = context;
        this.placeholders = placeholders;
    }

    @Override
    public String resolve(Player player, String text) {
        var matcher = Placeholder.PLACEHOLDER.matcher(text);
        // match positions refer to the original text; track the shift caused by earlier replacements
        var offset = 0;

        while (matcher.find()) {
            var name = matcher.group(1);
            // If two placeholders share a name when case is ignored, findAny may return either of
            // them.
            var placeholder = Arrays.stream(this.placeholders)
                    .filter(it -> it.getName().equalsIgnoreCase(name))
                    .findAny()
                    .orElse(null);
            if (placeholder == null)
                continue;
            var value = placeholder.apply(context, player);
            // The component's plain text goes in; a null result becomes the text "null" rather
            // than failing.
            var replacement = value == null ? "null" : PlainTextComponentSerializer.plainText().serialize(value.asComponent());

            // Example: in "a %x% b" with x giving "12", the match spans 2 to 5 and the offset is
            // 0, so the text becomes "a 12 b". The offset then becomes 2 - 3 = -1, which moves a
            // later match one place left.
            text = text.substring(0, matcher.start() + offset) + replacement + text.substring(matcher.end() + offset);
            offset += replacement.length() - (matcher.end() - matcher.start());
        }

        return text;
    }
}
