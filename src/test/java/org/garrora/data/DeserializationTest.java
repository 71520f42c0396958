/*
 * Feeds the same kind of JSON to the deserialization context from a file and from an in-memory
 * buffer, and checks that each yields the expected record. The file is sized past two 4096-byte
 * chunks, so the reader must join data across chunk borders. A second test checks that the JSON5
 * and YAML mapper factories produce equal trees for the same data.
 */
package org.garrora.data;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import org.garrora.api.context.MainAppContext;
import org.garrora.data.context.objectmapper.Json5MapperFactory;
import org.garrora.data.context.objectmapper.YmlMapperFactory;
import org.garrora.data.model.DeserializationContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DeserializationTest {
    record Doc(String name, List<Integer> values) {}

    /**
     * Resolves an entry of the process's descriptor directory to the file it is open on; an entry
     * that is not a link, or that vanished between listing and reading, falls back to itself,
     * which never equals the test file.
     */
    static Path target(Path descriptor) {
        try {
            return Files.readSymbolicLink(descriptor);
        } catch (IOException e) {
            return descriptor;
        }
    }

    @Test
    void deserializesFileOfSeveralChunksAndBytes(@TempDir Path dir) throws IOException {
        var values = IntStream.range(0, 2000).boxed().toList();
        var file = Files.writeString(dir.resolve("doc.json"), "{\"name\":\"big\",\"values\":" + values + "}");
        // The 2000 numbers joined with ", " take more than 8192 bytes, so the content spans at
        // least three 4096-byte chunks.
        assertTrue(Files.size(file) > 2 * 4096);
        // The context targets the Doc record, so the JSON keys "name" and "values" fill its two
        // components.
        var context = new DeserializationContext<>(MainAppContext.getInstance(), Doc.class);
        assertEquals(new Doc("big", values), context.deserialize(file.toFile()).block());
        // the file is closed once it has been read
        try (var descriptors = Files.list(Path.of("/proc/self/fd"))) {
            assertTrue(descriptors.noneMatch(descriptor -> file.equals(target(descriptor))));
        }
        assertEquals(new Doc("b", List.of(1)),
                context.deserialize(ByteBuffer.wrap("{\"name\":\"b\",\"values\":[1]}".getBytes())).block());
    }

    @Test
    void json5AndYmlFactoriesReadTheirFormats() throws IOException {
        // The JSON5 text uses unquoted keys, single quotes, a line comment and trailing commas,
        // none of which plain JSON accepts.
        var json5 = new Json5MapperFactory().createObjectMapper().readTree("{name: 'a', // note\n values: [1, 2,],}");
        assertEquals(new YmlMapperFactory().createObjectMapper().readTree("name: a\nvalues: [1, 2]"), json5);
    }
}
