/*
 * Splits one component into a stream of pieces wherever a regex matches inside the content of the
 * component or any text descendant, keeping styles, hover and click events. An anonymous list
 * collects finished pieces while its builder holds the piece in progress. splitContent appends
 * each split part to that builder and pushes it at every boundary. Descendants are visited
 * depth-first through a deque.
 */
package org.garrora.minecraft.components;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.function.Function;
import java.util.stream.Stream;

import lombok.Data;

import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TextComponent.Builder;
import net.kyori.adventure.text.format.Style;

import org.intellij.lang.annotations.Language;

import static java.util.Optional.ofNullable;
import static net.kyori.adventure.text.Component.text;

@Data
public final class ComponentSplitter implements Function<ComponentLike, Stream<ComponentLike>> {
    private final String pattern;

    public ComponentSplitter(@Language("RegExp") String pattern) {
        this.pattern = pattern;
    }

    @Override
    public Stream<ComponentLike> apply(ComponentLike component) {
        // Components that are not text cannot be split and come back as a single element.
        if (!(component.asComponent() instanceof TextComponent text))
            return Stream.of(component);
        var results = new ArrayList<ComponentLike>() {
            private TextComponent original = text;
            private TextComponent.Builder last = emptyCopy(original);

            void splitContent() {
                String content = original.content();
                // Splitting "" would still give one empty part, so skipping it avoids an empty
                // child.
                if (content.isEmpty()) return;

                // The negative limit keeps trailing empty strings, so a separator at the end also
                // ends the current piece.
                String[] split = content.split(pattern, -1);
                for (int i = 0; i < split.length; i++) {
                    // Every part after the first closes the current piece; with pattern "," the
                    // content "a,b" appends a, pushes, then starts the next piece with b.
                    if (split.length > 1 && i > 0)
                        push();

                    appendContent(split[i]);
                }
            }

            void appendContent(String content) {
                // Each part becomes a child carrying the style and events of the component it came
                // from.
                last.append(emptyCopy(original).content(content));
            }

            void push() {
                add(last);
                // Every piece is rooted on the split component's own style.
                last = emptyCopy(text);
            }
        };

        results.splitContent();
        // Text children are split with their own style; other children are added to the current
        // piece unsplit. A text child's own children follow it, with its style beneath theirs.
        var children = new ArrayDeque<>(text.children());
        while (!children.isEmpty()) {
            var child = children.pop();
            if (child instanceof TextComponent textChild) {
                results.original = textChild;
                results.splitContent();
                // Grandchildren are pushed in reverse so the first one is popped first, keeping
                // document order.
                textChild.children().reversed().forEach(grandchild -> children.push(
                        grandchild.style(grandchild.style().merge(textChild.style(), Style.Merge.Strategy.IF_ABSENT_ON_TARGET))));
            } else results.last.append(child);
        }
        // The last piece is pushed even when empty, so a text component always yields at least one
        // element.
        results.push();

        return results.stream();
    }

    /**
     * Copies style and, when present, hover and click events onto a new builder with no content or
     * children.
     */
    private static Builder emptyCopy(net.kyori.adventure.text.Component input) {
        var output = text();
        output.style(input.style());
        ofNullable(input.hoverEvent()).ifPresent(output::hoverEvent);
        ofNullable(input.clickEvent()).ifPresent(output::clickEvent);
        return output;
    }
}
