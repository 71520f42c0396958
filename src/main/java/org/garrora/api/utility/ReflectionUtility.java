package org.garrora.api.utility;

import java.lang.StackWalker.StackFrame;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Optional;

import org.garrora.annotations.internal.Inherit;
import org.jspecify.annotations.Nullable;

import reactor.core.publisher.Flux;

public final class ReflectionUtility {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    /**
     * A field's value, a no-argument method's result or a no-argument constructor's new instance,
     * private members included. A null holder reads statically. Empty when the member cannot be
     * read this way, or when reading it fails or yields null.
     */
    public static Optional<Object> getFrom(Member member, @Nullable Object holder) {
        // Views are unwrapped first; a view is neither a Field, a Method nor a Constructor, so it
        // would fall to the default branch.
        if (member instanceof Inherit.Support.MemberView view)
            return getFrom(view.getMember(), holder);
        try {
            return Optional.ofNullable(switch (member) {
                // A member that cannot be made accessible falls to the default branch and gives
                // empty rather than throwing.
                case Field field when field.trySetAccessible() -> field.get(holder);
                // A static method ignores the holder. An instance method with a null holder throws
                // NullPointerException, which is caught and gives empty.
                case Method method when method.getParameterCount() == 0 && method.trySetAccessible() -> method.invoke(holder);
                // The holder is not used for a constructor. Any exception thrown inside the member
                // arrives wrapped in InvocationTargetException and gives empty.
                case Constructor<?> ctor when ctor.getParameterCount() == 0 && ctor.trySetAccessible() -> ctor.newInstance();
                default -> null;
            });
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Optional.empty();
        }
    }

    /**
     * The classes on the call stack, taken when this is called: first the caller of the method
     * that called this, then its callers in turn.
     */
    public static Flux<Class<?>> getCallers() {
        // skip(2) drops the frames of getCallers and of its caller. If A calls B, which calls
        // this, the first class is A. The frames are collected eagerly, at the time of the call.
        return Flux.fromIterable(WALKER.walk(frames -> frames.skip(2)
                .<Class<?>>map(StackFrame::getDeclaringClass)
                .toList()));
    }

    private ReflectionUtility() {
    }
}
