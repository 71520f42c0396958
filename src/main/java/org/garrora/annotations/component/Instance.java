/*
 * Finds a ready instance of a type from its own members marked with Instance: a declared field, a
 * declared no-argument method or a public no-argument constructor.
 */
package org.garrora.annotations.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

import org.garrora.api.utility.ReflectionUtility;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR })
public @interface Instance {
    interface Support {
        /**
         * No holder means only static members are tried. Constructors are never static, so they
         * are skipped here.
         */
        static <T> Optional<T> find(Class<T> inType) {
            return find(inType, null);
        }

        /**
         * Each candidate is read from the holder and kept only if the value is an instance of
         * inType. findAny returns one match when several exist.
         */
        static <T> Optional<T> find(Class<T> inType, Object holder) {
            return Stream.concat(Arrays.stream(inType.getDeclaredFields()),
                            Stream.concat(Arrays.stream(inType.getDeclaredMethods()), Arrays.stream(inType.getConstructors()))
                                    .filter(it -> it.getParameterCount() == 0))
                    .filter(it -> holder != null || Modifier.isStatic(it.getModifiers()))
                    .filter(it -> it.isAnnotationPresent(Instance.class))
                    .flatMap(it -> ReflectionUtility.getFrom(it, holder).stream())
                    .filter(inType::isInstance)
                    .findAny()
                    .map(inType::cast);
        }
    }
}
