/*
 * Reads a file or byte buffer into a value of T in two stages. The serialization service first
 * parses the bytes into a JSON tree, then the databinder binds that tree to T. Both collaborators
 * are either passed in or, given a type, looked up from a component holder. Files are read through
 * an asynchronous channel in fixed-size chunks, which are joined into one buffer before parsing.
 */
package org.garrora.data.model;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousFileChannel;

import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.experimental.FieldDefaults;
import lombok.extern.java.Log;

import org.garrora.annotations.component.Child;
import org.garrora.api.context.ContextComponent;
import org.garrora.api.context.ContextComponentHolder;
import org.garrora.api.function.AsyncMono;
import org.garrora.api.function.Streams;
import org.garrora.api.function.ThrowingRunnable;
import org.garrora.data.context.DatabindingService;
import org.garrora.data.context.SerializationService;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static java.nio.file.StandardOpenOption.READ;
import static lombok.AccessLevel.PRIVATE;

@Value
@Log
@FieldDefaults(makeFinal = true, level = PRIVATE)
@AllArgsConstructor
public class DeserializationContext<T> implements ContextComponent {
    @Child SerializationService serialization;
    @Child Databinder<T> databinding;

    /**
     * Both lookups happen once, here, rather than on each deserialize call. The databinder is the
     * one the DatabindingService supplies for the given type.
     */
    public DeserializationContext(ContextComponentHolder context, Class<T> type) {
        this(context.requireComponent(SerializationService.class).object(),
                context.requireComponent(DatabindingService.class).object().forType(type));
    }

    /**
     * After all chunks are aggregated, the result is sliced from index 0 up to its position, so
     * only bytes written by the reads reach the parser.
     */
    public Mono<T> deserialize(File file) {
        // Chunk size and read stride. For example, a 10000-byte file needs (10000 + 4095) / 4096 =
        // 3 reads at offsets 0, 4096 and 8192, and the last read holds 1808 bytes.
        final int BUFFER_SIZE = 4096;

        // The channel is closed before the file's content is passed on, also when a read fails.
        return Flux.usingWhen(new AsyncMono<>(() -> AsynchronousFileChannel.open(file.toPath(), READ)),
                channel -> new AsyncMono<>(() -> {
                            // The size is taken once, before any read. Math.toIntExact later
                            // raises an error if the chunk count exceeds the int range.
                            var size = channel.size();
                            // number of buffers needed to cover the whole file
                            return size == 0 ? 0 : (size + BUFFER_SIZE - 1) / BUFFER_SIZE;
                        })
                        .flatMapMany(bufferCount -> Flux.range(0, Math.toIntExact(bufferCount))
                                .flatMapSequential(bufferIndex -> {
                                    // Each read gets its own buffer, because flatMapSequential
                                    // runs the reads concurrently while still emitting them in
                                    // index order.
                                    var buffer = ByteBuffer.allocate(BUFFER_SIZE);
                                    // The byte count returned by the read is dropped; the buffer's
                                    // position records how much the read filled.
                                    return AsyncMono.from(channel.read(buffer, bufferIndex * (long) BUFFER_SIZE))
                                            .map($ -> buffer);
                                })),
                channel -> ThrowingRunnable.mono(channel::close))
                .collect(Streams.aggregate())
                .map(buffer -> buffer.slice(0, buffer.position()))
                .flatMap(this::deserialize);
    }

    /**
     * Parsing comes first. An error from parsing ends the chain without calling bind.
     */
    public Mono<T> deserialize(ByteBuffer bytes) {
        return serialization.deserialize(bytes).flatMap(databinding::bind);
    }
}
