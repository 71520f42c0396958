/*
 * Covers type wrappers that parse text into typed values, the registry variants, the Activator
 * that gives instances of a class, and how ThrowingSupplier.monoFlat handles late values and
 * repeated demand.
 */
package org.garrora.api.conversion;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.garrora.annotations.component.Instance;
import org.garrora.api.conversion.type.AnyTypeWrapper;
import org.garrora.api.conversion.type.ArrayTypeWrapper;
import org.garrora.api.conversion.type.EnumTypeWrapper;
import org.garrora.api.conversion.type.JavaBaseTypeWrapper;
import org.garrora.api.conversion.type.TypeWrapper;
import org.garrora.api.function.ThrowingSupplier;
import org.garrora.api.java.Activator;
import org.garrora.api.lifecycle.State;
import org.garrora.api.registry.Registry;
import org.junit.jupiter.api.Test;
import org.reactivestreams.Subscription;

import reactor.core.publisher.BaseSubscriber;
import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConversionTest {
    enum Color { RED, GREEN }

    static class Single {
        /**
         * Activator hands out this field instead of constructing a new object.
         */
        @Instance static final Single INSTANCE = new Single();
    }

    /**
     * Public with no Instance field, so Activator constructs a new one each time.
     */
    public static class Plain {
    }

    @Test
    void typeWrappersParse() {
        // A primitive class maps to the shared base wrapper.
        assertSame(JavaBaseTypeWrapper.INTEGER, TypeWrapper.of(int.class));
        // Enum parsing ignores case: green gives GREEN. The parser returns a Mono, so block waits
        // for it.
        assertEquals(Color.GREEN, TypeWrapper.of(Color.class).getParser().parse("green").block());
        assertTrue(EnumTypeWrapper.of(Color.class).orElseThrow().getParseFilter().test("Red"));
        assertInstanceOf(ArrayTypeWrapper.class, TypeWrapper.of(Color[].class));
        assertEquals(Color.class, TypeWrapper.of(Color[].class).getMainType());
        // The wrapper for an ordinary class is cached, so both calls yield one instance.
        assertSame(AnyTypeWrapper.of(Plain.class), TypeWrapper.of(Plain.class));
    }

    @Test
    void registriesAndActivator() {
        // Keys each value by its length, so abc is stored under 3.
        var local = new Registry.Local<Integer, String>(String::length);
        local.asMutable().orElseThrow().add("abc");
        assertEquals("abc", local.find(3).orElseThrow());
        assertTrue(local.asKeyFunction().isPresent());
        // A fixed collection exposes no key function; by rekeys it, here on the first character,
        // so b finds bb.
        var ofCollection = new Registry.OfCollection<>(List.of("a", "bb"), String::length);
        assertTrue(ofCollection.asKeyFunction().isEmpty());
        assertEquals("bb", ofCollection.by(s -> s.charAt(0)).find('b').orElseThrow());
        // Enum constants are found by their name.
        assertEquals(State.ENABLED, Registry.OfEnum.from(State.class).find("ENABLED").orElseThrow());

        assertSame(Single.INSTANCE, Activator.get(Single.class).createInstance().block());
        var created = Activator.get(Plain.class).createInstance().block();
        assertInstanceOf(Plain.class, created);
        assertNotSame(created, Activator.get(Plain.class).createInstance().block());
    }

    @Test
    void throwingMonoKeepsALateValue() {
        // a value that comes later is not lost to an early completion
        assertEquals(7, ThrowingSupplier.monoFlat(() -> Mono.just(7).delayElement(Duration.ofMillis(20))).block());
        // a second request computes nothing more
        var values = new ArrayList<Integer>();
        // Counts how often the supplier runs; its first run yields 1.
        var runs = new AtomicInteger();
        ThrowingSupplier.monoFlat(() -> Mono.just(runs.incrementAndGet())).subscribe(new BaseSubscriber<>() {
            @Override
            protected void hookOnSubscribe(Subscription subscription) {
                subscription.request(1);
                // The second request asks for more than the single value.
                subscription.request(1);
            }

            @Override
            protected void hookOnNext(Integer value) {
                values.add(value);
            }
        });
        // Only one value arrives, and it is 1, from the first run.
        assertEquals(List.of(1), values);
    }
}
