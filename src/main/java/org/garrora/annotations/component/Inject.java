/*
 * Describes injection points as Binding records holding the field, the type to look up and a name.
 * A Field is bound alone if annotated; a Class yields its own non-static annotated fields.
 */
package org.garrora.annotations.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.garrora.api.function.Unchecked;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface Inject {
    // Void.class stands for "not set" and makes the binding use the field's declared type.
    Class<?> value() default Void.class;

    // A blank value, not only an empty one, falls back to the field name.
    String name() default "";

    record Binding(Field field, Class<?> type, String name) {
        /**
         * Any element that is neither a Field nor a Class gives an empty stream via
         * Stream.ofNullable(null). Class lookup ignores inherited fields.
         */
        public static Stream<Binding> find(AnnotatedElement element) {
            return Stream.ofNullable(element instanceof Field
                            ? Stream.of((Field) element).filter(it -> it.isAnnotationPresent(Inject.class))
                            : element instanceof Class<?>
                            ? Arrays.stream(((Class<?>) element).getDeclaredFields())
                            .filter(it -> !Modifier.isStatic(it.getModifiers()))
                            .filter(it -> it.isAnnotationPresent(Inject.class))
                            : null)
                    .flatMap(Function.identity())
                    .map(field -> {
                        // Not null here, since both branches keep only annotated fields.
                        final var inject = field.getAnnotation(Inject.class);

                        // Example: @Inject(name = "db") Connection conn binds (conn,
                        // Connection.class, "db"); plain @Inject on it binds (conn,
                        // Connection.class, "conn").
                        return new Binding(
                                field,
                                Optional.ofNullable(inject)
                                        .map(Inject::value)
                                        .filter(Predicate.not(Void.class::equals))
                                        .orElseGet(() -> Unchecked.cast(field.getType())),
                                Optional.ofNullable(inject)
                                        .map(Inject::name)
                                        .filter(Predicate.not(String::isBlank))
                                        .orElseGet(field::getName));
                    });
        }
    }
}
