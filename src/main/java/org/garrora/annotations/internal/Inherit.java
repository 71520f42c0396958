/*
 * Declares the meta-annotation and, in Support, the walk that lets an element borrow marked
 * annotations from what it inherits from. expand yields the element itself, then its supertypes or
 * overridden methods, then the whole expansion of its enclosing class, each wrapped in a View. A
 * View answers lookups only for annotation types that carry Inherit, whose from lists the relation
 * the view was reached by, and whose on is empty or lists the starting element's kind. Members are
 * wrapped in MemberView so they still read as Members, which ReflectionUtility.getFrom unwraps.
 */
package org.garrora.annotations.internal;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.garrora.api.function.Unchecked;
import org.jspecify.annotations.Nullable;

/**
 * Marks an annotation that elements lacking it take from the elements they inherit from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Inherit {
    // The kinds of element that inherit the annotation; empty means every kind.
    ElementType[] on() default {};

    // The relations it is inherited through; both unless named.
    From[] from() default { From.SUPERTYPE, From.PARENT };

    enum From {
        // a class's superclasses and interfaces, a method's overridden methods
        SUPERTYPE,
        // a member's or nested class's enclosing class
        PARENT
    }

    final class Support {
        /**
         * The element followed by the elements it inherits from: its supertypes, then its
         * enclosing class and what that inherits from in turn. Each inherited element shows only
         * the annotations whose Inherit allows that relation and this element's kind.
         */
        public static Stream<AnnotatedElement> expand(AnnotatedElement element) {
            // The kind is taken once from the starting element and passed to every view, so on is
            // checked against the element asking, not the one inherited from.
            var kind = kind(element);
            // The parent's full expansion is wrapped again, so an annotation found on a supertype
            // of the enclosing class passes two filters: the inner one with SUPERTYPE and kind
            // TYPE, the outer one with PARENT and this element's kind.
            return Stream.concat(Stream.of(element), Stream.concat(
                    supertypes(element).map(it -> view(it, kind, From.SUPERTYPE)),
                    parent(element).stream().flatMap(Support::expand).map(it -> view(it, kind, From.PARENT))));
        }

        private static Stream<? extends AnnotatedElement> supertypes(AnnotatedElement element) {
            if (element instanceof Class<?> type)
                return supertypes(type);
            // Only methods that are neither static nor private take part in overriding; fields,
            // constructors and parameters have no supertypes either.
            if (!(element instanceof Method method) || Modifier.isStatic(method.getModifiers()) || Modifier.isPrivate(method.getModifiers()))
                return Stream.empty();
            // Candidates are the same-named methods with identical parameter types declared in any
            // supertype, again without static or private ones; the return type is not compared.
            return supertypes(method.getDeclaringClass())
                    .flatMap(type -> Arrays.stream(type.getDeclaredMethods()))
                    .filter(it -> !Modifier.isStatic(it.getModifiers()) && !Modifier.isPrivate(it.getModifiers()))
                    .filter(it -> it.getName().equals(method.getName())
                            && Arrays.equals(it.getParameterTypes(), method.getParameterTypes()));
        }

        private static Stream<Class<?>> supertypes(Class<?> type) {
            return Stream.concat(Stream.ofNullable(type.getSuperclass()), Arrays.stream(type.getInterfaces()))
                    .flatMap(it -> Stream.concat(Stream.of(it), supertypes(it)))
                    .distinct();
        }

        private static Optional<Class<?>> parent(AnnotatedElement element) {
            // Members give their declaring class, classes their enclosing class (none at top
            // level), and anything else, a Parameter included, gives no parent.
            return element instanceof Member member ? Optional.of(member.getDeclaringClass())
                    : element instanceof Class<?> type ? Optional.ofNullable(type.getEnclosingClass())
                    : Optional.empty();
        }

        private static @Nullable ElementType kind(AnnotatedElement element) {
            return switch (element) {
                case Class<?> $ -> ElementType.TYPE;
                case Field $ -> ElementType.FIELD;
                case Method $ -> ElementType.METHOD;
                case Constructor<?> $ -> ElementType.CONSTRUCTOR;
                case Parameter $ -> ElementType.PARAMETER;
                // Any other element gets null, which only an Inherit with an empty on accepts.
                default -> null;
            };
        }

        private static View view(AnnotatedElement element, @Nullable ElementType kind, From from) {
            return element instanceof Member member ? new MemberView(member, kind, from) : new View(element, kind, from);
        }

        private Support() {
        }

        /**
         * An inherited element that shows only the annotations it passes on.
         */
        @RequiredArgsConstructor
        public static class View implements AnnotatedElement {
            private final @Getter AnnotatedElement element;
            private final @Nullable ElementType kind;
            private final From from;

            private boolean passes(Class<? extends Annotation> type) {
                var inherit = type.getAnnotation(Inherit.class);
                // Example: an annotation with on = {METHOD} and from = {PARENT} shows through a
                // view reached by PARENT from a method, but not through one reached by SUPERTYPE
                // or started from a field.
                return inherit != null && Arrays.asList(inherit.from()).contains(from)
                        && (inherit.on().length == 0 || Arrays.asList(inherit.on()).contains(kind));
            }

            private Annotation[] filter(Annotation[] annotations) {
                return Arrays.stream(annotations).filter(it -> passes(it.annotationType())).toArray(Annotation[]::new);
            }

            @Override
            public <A extends Annotation> @Nullable A getAnnotation(Class<A> type) {
                return passes(type) ? element.getAnnotation(type) : null;
            }

            @Override
            public <A extends Annotation> A[] getAnnotationsByType(Class<A> type) {
                // Array.newInstance returns Object, so its result is cast; it is a real
                // zero-length array of the requested type, so callers can use it as an A[].
                return passes(type) ? element.getAnnotationsByType(type) : Unchecked.cast(Array.newInstance(type, 0));
            }

            @Override
            public Annotation[] getAnnotations() {
                return filter(element.getAnnotations());
            }

            @Override
            public Annotation[] getDeclaredAnnotations() {
                return filter(element.getDeclaredAnnotations());
            }
        }

        /**
         * A view of an inherited field, method or constructor, still readable as that member.
         */
        public static final class MemberView extends View implements Member {
            private MemberView(Member member, @Nullable ElementType kind, From from) {
                // The cast holds because view only builds a MemberView from an element that is an
                // AnnotatedElement.
                super((AnnotatedElement) member, kind, from);
            }

            public Member getMember() {
                // Unwraps one level only; if the wrapped member is itself a MemberView, that view
                // is returned.
                return (Member) getElement();
            }

            @Override
            public Class<?> getDeclaringClass() {
                return getMember().getDeclaringClass();
            }

            @Override
            public String getName() {
                return getMember().getName();
            }

            @Override
            public int getModifiers() {
                return getMember().getModifiers();
            }

            @Override
            public boolean isSynthetic() {
                return getMember().isSynthetic();
            }
        }
    }
}
