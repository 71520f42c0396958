/*
 * Supplies default values written as JShell source text. The snippet on a field, method or
 * parameter is evaluated in a single JShell shared across all callers, and the first successful
 * result is returned.
 */
package org.garrora.annotations.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;
import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import jdk.jshell.JShell;
import jdk.jshell.SnippetEvent;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.Nullable;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
public @interface Default {
    @Language("JShellLanguage") String value() default "null";

    interface Holder {
        /**
         * Created once when the interface initialises. Declarations from earlier snippets stay
         * visible to later evaluations.
         */
        JShell JSHELL = JShell.create();

        // evaluates the annotation value as a JShell snippet and yields the first successful result
        static Optional<Object> find(AnnotatedElement element) {
            // The default text "null" is filtered out before evaluation, so an unset annotation
            // yields empty. SnippetEvent.value gives the result as a string, so @Default("1 + 2")
            // yields "3", not an Integer.
            return Optional.ofNullable(element.getAnnotation(Default.class))
                    .flatMap(annotation -> Optional.of(annotation.value())
                            .filter(Predicate.not("null"::equals))
                            .map(JSHELL::eval)
                            .stream()
                            .flatMap(Collection::stream)
                            .filter(it -> it.exception() == null)
                            .map(SnippetEvent::value)
                            .filter(Objects::nonNull)
                            .findAny());
        }

        /**
         * Reads the annotation from the element exposed through AnnotatedTarget if there is one,
         * otherwise from the implementing class. Null when there is no usable default.
         */
        default @Nullable Object getDefault() {
            return find(AnnotatedTarget.Holder.tryGet(this).orElseGet(this::getClass)).orElse(null);
        }
    }
}
