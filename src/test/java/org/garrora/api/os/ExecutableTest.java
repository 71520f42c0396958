/*
 * Checks that an Executable streams its process output line by line and that LogManager returns
 * the logger of the class that calls it.
 */
package org.garrora.api.os;

import java.util.List;
import java.util.logging.Logger;

import lombok.extern.java.Log;

import org.garrora.api.logging.LogManager;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class ExecutableTest {
    @Test
    void streamsTheOutputLines() {
        // Runs through sh, so a POSIX shell must be on the path.
        var lines = new Executable("sh", "-c", "echo one; echo two")
                .execute()
                .flatMapMany(Executable.Running::getOutput)
                .collectList()
                .block();
        assertEquals(List.of("one", "two"), lines);
    }

    @Log
    static class Nested {
        /**
         * Called from Nested, so the manager must resolve Nested's logger.
         */
        static Logger viaManager() {
            return LogManager.get();
        }
    }

    @Test
    void logManagerFindsTheCallersLogger() {
        // Same instance as the @Log field for that class.
        assertSame(Nested.log, Nested.viaManager());
    }
}
