/*
 * Converts between Markdown strings and Adventure text components. Deserializing asks
 * TextDecoration to split the input into spans, maps each span's Markdown decorations to Adventure
 * decorations and joins the spans with the PLAIN collector. Serializing flattens the component
 * tree with a text-only flattener whose TextComponent mapper rewrites each content string with the
 * Markdown forms of the decorations set on its style.
 */
package org.garrora.minecraft.components;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Value;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.flattener.ComponentFlattener;
import net.kyori.adventure.text.serializer.ComponentSerializer;

import org.garrora.api.text.Markdown;
import org.garrora.api.text.TextDecoration;
import org.intellij.lang.annotations.Language;
import org.jspecify.annotations.NonNull;

import static net.kyori.adventure.text.Component.text;
import static org.garrora.minecraft.components.ComponentCollector.PLAIN;

@Value
public class MarkdownComponentSerializer implements ComponentSerializer<Component, TextComponent, String> {
    /**
     * Built once from the two decoration enums; get returns null for a key absent from a map,
     * which deserialize filters out.
     */
    private static final Map<Markdown, ComponentDecoration> toComponentMappings
            = TextDecoration.conversionMappings(Markdown.class, ComponentDecoration.class);
    private static final Map<ComponentDecoration, Markdown> toMarkdownMappings
            = TextDecoration.conversionMappings(ComponentDecoration.class, Markdown.class);
    /**
     * Each TextComponent in the tree is turned into its content string by flatten.
     */
    private static final ComponentFlattener flattener = ComponentFlattener.textOnly().toBuilder()
            .mapper(TextComponent.class, MarkdownComponentSerializer::flatten)
            .build();

    public static MarkdownComponentSerializer markdown() {
        return new MarkdownComponentSerializer();
    }

    @Override
    public @NonNull TextComponent deserialize(@Language("Markdown") @NonNull String input) {
        // Each span sets only its mapped decorations to true and leaves all others unset; spans
        // are joined with no delimiter.
        return TextDecoration.deserialize(Markdown.class, input)
                .map(span -> text(span.text()).decorations(
                        Arrays.stream(span.decoration())
                                .flatMap(decoration -> Stream.ofNullable(toComponentMappings.get(decoration)))
                                .map(ComponentDecoration::getKyori)
                                .collect(Collectors.toUnmodifiableSet())
                        , true))
                .collect(PLAIN);
    }

    @Override
    @Language("Markdown")
    public @NonNull String serialize(@NonNull Component component) {
        var sb = new StringBuilder();
        // Flattened strings are appended in tree order, parents before their children.
        flattener.flatten(component, sb::append);
        return sb.toString();
    }

    private static String flatten(TextComponent textComponent) {
        var text = textComponent.content();
        var style = textComponent.style();

        // Every decoration set to true on the style has its Markdown form applied to the text in
        // turn, each to the result of the one before, in the map's iteration order.
        for (var markdown : toMarkdownMappings.entrySet()
                .stream()
                .filter(mapping -> style.hasDecoration(mapping.getKey().getKyori()))
                .map(Map.Entry::getValue)
                .toList())
            text = markdown.apply(text);

        return text;
    }
}
