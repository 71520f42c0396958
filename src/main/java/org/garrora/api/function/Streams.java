package org.garrora.api.function;

import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class Streams {
    /**
     * For flatMap: keeps the elements of the given type, cast to it.
     */
    public static <T> Function<Object, Stream<T>> cast(Class<T> type) {
        // Null gives an empty stream, since isInstance is false for it.
        return object -> type.isInstance(object) ? Stream.of(type.cast(object)) : Stream.empty();
    }

    /**
     * For flatMap: the element followed by what the expander yields for it. An expander that
     * yields the element itself again does not repeat it.
     */
    public static <T> Function<T, Stream<T>> expandRecursive(Function<? super T, ? extends Stream<? extends T>> expander) {
        // The expander is applied once; deeper levels must come from the expander itself. The
        // check is by identity, so an equal but distinct object is still repeated.
        return element -> Stream.concat(Stream.of(element), expander.apply(element).filter(it -> it != element));
    }

    /**
     * Collects into a stream of the elements, or of the one supplied element when there were none.
     */
    public static <T> Collector<T, ?, Stream<T>> orElseGet(Supplier<? extends T> supplier) {
        // The supplier runs only for an empty stream. All elements are collected first, so an
        // infinite stream never finishes.
        return Collectors.collectingAndThen(Collectors.toList(),
                list -> list.isEmpty() ? Stream.of(supplier.get()) : list.stream());
    }

    /**
     * Lazy: the enumeration is read as the stream is consumed.
     */
    public static <T> Stream<T> of(Enumeration<T> enumeration) {
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(enumeration.asIterator(), Spliterator.ORDERED), false);
    }

    /**
     * Joins each chunk's bytes up to its position, in order, into one buffer positioned after the
     * last byte.
     */
    public static Collector<ByteBuffer, ?, ByteBuffer> aggregate() {
        return Collectors.collectingAndThen(Collectors.toList(), chunks -> {
            // Uses position, not limit: chunks must be passed as written, not flipped. Chunks at
            // positions 3 and 5 give an 8-byte buffer at position 8, to be flipped before reading.
            var result = ByteBuffer.allocate(chunks.stream().mapToInt(ByteBuffer::position).sum());
            // slice leaves the chunk's own position and limit unchanged.
            chunks.forEach(chunk -> result.put(chunk.slice(0, chunk.position())));
            return result;
        });
    }

    private Streams() {
    }
}
