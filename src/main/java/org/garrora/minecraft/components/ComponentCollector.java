package org.garrora.minecraft.components;

import java.util.stream.Collector;

import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TextComponent.Builder;

import org.garrora.api.function.CollectorAdapter;
import org.jspecify.annotations.Nullable;

import static net.kyori.adventure.text.Component.text;

/**
 * Collectors from Adventure text components into one text component, with an optional delimiter,
 * prefix and suffix.
 */
public final class ComponentCollector {
    /**
     * Joins with no delimiter, prefix or suffix.
     */
    public static final Collector<ComponentLike, Builder, TextComponent>
            PLAIN = of(null);

    public static Collector<ComponentLike, Builder, TextComponent> of(@Nullable ComponentLike delimiter) {
        return of(delimiter, null, null);
    }

    public static Collector<ComponentLike, Builder, TextComponent> of(@Nullable ComponentLike delimiter,
                                                                      @Nullable ComponentLike prefix,
                                                                      @Nullable ComponentLike suffix
    ) {
        // Accumulators hold only the elements; construct puts prefix, elements and suffix together,
        // so a parallel stream gives the same result as a sequential one.
        return new CollectorAdapter<>() {
            private boolean hasAny(Builder builder) {
                return !builder.children().isEmpty();
            }

            @Override
            protected Builder createAccumulator() {
                return text();
            }

            @Override
            protected void accumulate(Builder builder, ComponentLike each) {
                // No delimiter before the first element, so three elements with delimiter ", "
                // give "a, b, c".
                if (delimiter != null && hasAny(builder)) {
                    builder.append(delimiter);
                }
                builder.append(each);
            }

            @Override
            protected Builder combine(Builder left, Builder right) {
                // The delimiter joins the two parts only when both hold an element.
                if (delimiter != null && hasAny(left) && hasAny(right)) {
                    left.append(delimiter);
                }
                return left.append(right.children());
            }

            @Override
            protected TextComponent construct(Builder builder) {
                // The prefix and suffix are added once; an empty stream yields prefix plus suffix.
                var result = text();
                if (prefix != null) {
                    result.append(prefix);
                }
                result.append(builder.children());
                if (suffix != null) {
                    result.append(suffix);
                }
                return result.build();
            }
        };
    }

    private ComponentCollector() {
    }
}
