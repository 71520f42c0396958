/*
 * Describes what is offered as completions for a parameter: fixed strings plus whatever a Provider
 * class yields from the interaction context, the parameter node and the text typed so far. The
 * empty @Target lets it appear only as a member value inside other annotations.
 */
package org.garrora.interaction.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.stream.Stream;

import org.garrora.annotations.component.Instance;
import org.garrora.interaction.model.InteractionContext;
import org.garrora.interaction.node.ParameterNode;
import org.jspecify.annotations.Nullable;

/**
 * The values offered for a parameter: fixed strings and those of a provider.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Completion {
    String[] strings() default {};

    // Defaults to None, which yields an empty stream, so the default provider contributes no
    // options.
    Class<? extends Provider> provider() default Provider.None.class;

    interface Provider {
        Stream<Option> findCompletionOptions(InteractionContext context, ParameterNode parameter, String currentValue);

        /**
         * Offers nothing.
         */
        enum None implements Provider {
            @Instance INSTANCE;

            @Override
            public Stream<Option> findCompletionOptions(InteractionContext context, ParameterNode parameter, String currentValue) {
                return Stream.empty();
            }
        }
    }

    record Option(@Nullable CharSequence key) {
    }
}
