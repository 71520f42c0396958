/*
 * Starts an operating-system process from a fixed command line and an optional working directory;
 * the start happens inside the Mono that execute returns. The resulting Running wraps the process,
 * giving its standard input as a PrintWriter and its standard output and error as Flux<String>
 * streams through FluxInputReader.
 */
package org.garrora.api.os;

import java.io.File;
import java.io.PrintWriter;

import lombok.Setter;
import lombok.Value;
import lombok.experimental.Accessors;
import lombok.experimental.NonFinal;

import org.garrora.api.function.FluxInputReader;
import org.garrora.api.function.ThrowingSupplier;
import org.jspecify.annotations.Nullable;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Value
@Accessors(chain = true)
public class Executable {
    String[] commandline;
    @NonFinal @Setter @Nullable File workingDirectory;

    public Executable(String... commandline) {
        this.commandline = commandline;
    }

    public Mono<Running> execute() {
        return ThrowingSupplier.mono(() -> {
            var builder = new ProcessBuilder(commandline);
            // A null directory leaves ProcessBuilder's default, which is the current process's
            // working directory.
            if (workingDirectory != null)
                builder.directory(workingDirectory);

            return new Running(builder.start());
        });
    }

    @Value
    public static class Running {
        Process process;
        PrintWriter input;

        public Running(Process process) {
            this.process = process;
            // A PrintWriter built over a bare OutputStream does not flush on its own, so written
            // input reaches the process only after flush or close.
            this.input = new PrintWriter(process.getOutputStream());
        }

        public Flux<String> getOutput() {
            return new FluxInputReader(process.inputReader());
        }

        public Flux<String> getError() {
            return new FluxInputReader(process.errorReader());
        }
    }
}
