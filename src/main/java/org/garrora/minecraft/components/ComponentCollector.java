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
        // An accumulator holds an element once it has more children than the prefix alone gives,
        // so each accumulator, and each use of the collector, starts without a delimiter.
        final int prefixChildren = prefix == null ? 0 : text().append(prefix).children().size();
        return new CollectorAdapter<>() {
            private boolean hasAny(Builder builder) {
                return builder.children().size() > prefixChildren;
            }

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
                if (delimiter != null && hasAny(builder)) {
                    builder.append(delimiter);
                }
                builder.append(each);
            }

            @Override
            protected Builder combine(Builder left, Builder right) {
                // The delimiter joins the two parts only when the left one holds an element; the
                // right part's own prefix is kept.
                if (delimiter != null && hasAny(left)) {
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
