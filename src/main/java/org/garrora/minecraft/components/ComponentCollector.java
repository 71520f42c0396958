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

    public static Collector<ComponentLike, Builder, TextComponent> of(@org.jspecify.annotations.Nullable ComponentLike delimiter) {
        return of(delimiter, null, null);
    }

    public static Collector<ComponentLike, Builder, TextComponent> of(@org.jspecify.annotations.Nullable ComponentLike delimiter,
                                                                      @org.jspecify.annotations.Nullable ComponentLike prefix,
                                                                      @Nullable ComponentLike suffix
    ) {
        // hasAny lives on this one collector object, so the first-element check is shared by every
        // accumulator it creates and by each later use of the same collector.
        return new CollectorAdapter<>() {
            private boolean hasAny = false;

            @Override
            protected Builder createAccumulator() {
                var builder = text();
                // The prefix goes into every accumulator, so a parallel stream repeats it once per
                // combined part.
                if (prefix != null) {
                    builder.append(prefix);
                }
                return builder;
            }

            @Override
            protected void accumulate(Builder builder, ComponentLike each) {
                // No delimiter before the first element, so three elements with delimiter ", "
                // give "a, b, c".
                if (delimiter != null && hasAny) {
                    builder.append(delimiter);
                }
                builder.append(each);
                hasAny = true;
            }

            @Override
            protected Builder combine(Builder left, Builder right) {
                // The delimiter joins the two parts only after some element has been accumulated;
                // the right part's own prefix is kept.
                if (delimiter != null && hasAny) {
                    left.append(delimiter);
                }
                return left.append(right);
            }

            @Override
            protected TextComponent construct(Builder builder) {
                // The suffix is added once, at the end; an empty stream yields prefix plus suffix.
                if (suffix != null) {
                    builder.append(suffix);
                }
                return builder.build();
            }
        };
    }

    private ComponentCollector() {
    }
}
