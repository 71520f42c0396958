/*
 * Exercises the component helpers end to end. These are a collector that joins components with a
 * delimiter, prefix and suffix, and a splitter that cuts styled, nested text at a separator. They
 * also include the mixed legacy and markdown serializers in both directions, and the Jackson
 * converters. Assertions compare plain-text renderings, plus colors or decorations wherever style
 * must survive the transformation.
 */
package org.garrora.minecraft.components;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.TextNode;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.junit.jupiter.api.Test;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText;
import static org.garrora.minecraft.components.ComponentSanitizer.sanitizer;
import static org.garrora.minecraft.components.MarkdownComponentSerializer.markdown;
import static org.garrora.minecraft.components.MixedLegacyComponentSerializer.mixedLegacy;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ComponentsTest {
    /**
     * Drops all style and renders only the text, so assertions on it check content and not
     * formatting.
     */
    static String plain(Component component) {
        return plainText().serialize(component);
    }

    @Test
    void collectAndSplit() {
        var collector = ComponentCollector.of(text(", "), text("["), text("]"));
        assertEquals("[a, b]", plain(Stream.of(text("a"), text("b")).collect(collector)));
        // a second use starts without a delimiter
        assertEquals("[c]", plain(Stream.of(text("c")).collect(collector)));
        assertEquals("de", plain(Stream.of(text("d"), text("e")).collect(ComponentCollector.PLAIN)));
        // a parallel stream, with empty parts among those combined, gives the sequential result
        assertEquals(IntStream.range(0, 10).mapToObj(i -> String.valueOf(i * 10)).collect(Collectors.joining(", ", "[", "]")),
                plain(IntStream.range(0, 100).parallel().filter(i -> i % 10 == 0).mapToObj(Component::text).collect(collector)));

        var pieces = new ComponentSplitter(",")
                .apply(text("a,", NamedTextColor.RED).append(text("b")))
                .map(piece -> piece.asComponent())
                .toList();
        assertEquals(2, pieces.size());
        assertEquals("a", plain(pieces.get(0)));
        assertEquals("b", plain(pieces.get(1)));
        // The red style sits on the first child of the piece rather than on the piece itself.
        assertEquals(NamedTextColor.RED, pieces.get(0).children().getFirst().color());
        // nested text is split too, and every piece keeps the root's style beneath its parts' own
        pieces = new ComponentSplitter(",")
                .apply(text("a", NamedTextColor.GREEN).append(text("b,c", NamedTextColor.RED).append(text("e,f"))).append(text("g")))
                .map(piece -> piece.asComponent())
                .toList();
        // Read in order, "a", "b,c", "e,f" and "g" form "ab,ce,fg", so cutting at ',' yields "ab",
        // "ce" and "fg" even though each cut falls inside a different child.
        assertEquals(List.of("ab", "ce", "fg"), pieces.stream().map(ComponentsTest::plain).toList());
        assertEquals(NamedTextColor.GREEN, pieces.get(2).color());
        // The last piece carries the root's green as its own color, while its first child keeps
        // the red it had inside the nested text.
        assertEquals(NamedTextColor.RED, pieces.get(2).children().getFirst().color());
    }

    @Test
    void legacyAndSanitizer() {
        var component = mixedLegacy().deserialize("§cRed &lBold");
        assertEquals("Red Bold", plain(component));
        // Both '§' and '&' codes are read on input, but serializing writes only the '&' form.
        assertEquals("&cRed &lBold", mixedLegacy().serialize(component));
        assertEquals("Red Bold", sanitizer().sanitize("§cRed &lBold"));
    }

    @Test
    void markdownBothWays() {
        var parsed = markdown().deserialize("x **b** ***c*** ~~d~~ __e__ ||f||");
        assertEquals("x b c d e f", plain(parsed));
        // Index 3 is the span from ***c***, as the plain-text assertion below confirms, and it
        // must carry both bold and italic.
        var c = parsed.children().get(3);
        assertEquals("c", plain(c));
        assertEquals(TextDecoration.State.TRUE, c.decoration(TextDecoration.BOLD));
        assertEquals(TextDecoration.State.TRUE, c.decoration(TextDecoration.ITALIC));
        assertEquals("x **b** ***c*** ~~d~~ __e__ ||f||", markdown().serialize(parsed));
    }

    @Test
    void jacksonConverters() throws Exception {
        var component = text("Hi", NamedTextColor.GOLD);
        var json = new JacksonComponentSerializer().convert(component);
        var deserializer = new JacksonComponentDeserializer();
        assertEquals(component, deserializer.convert(new ObjectMapper().readTree(json)));
        // A JSON string node is read as legacy text, so "&6Hi" gives the same component as the
        // mixed legacy deserializer.
        assertEquals(mixedLegacy().deserialize("&6Hi"), deserializer.convert(TextNode.valueOf("&6Hi")));
    }
}
