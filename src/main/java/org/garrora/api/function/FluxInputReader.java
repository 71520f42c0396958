package org.garrora.api.function;

import java.io.BufferedReader;

import lombok.RequiredArgsConstructor;

import reactor.core.CoreSubscriber;
import reactor.core.publisher.Flux;
import reactor.core.scheduler.Schedulers;

/**
 * The reader's lines, read on demand on a worker thread until the end of the input.
 */
@RequiredArgsConstructor
public class FluxInputReader extends Flux<String> {
    private final BufferedReader reader;

    @Override
    public void subscribe(CoreSubscriber<? super String> actual) {
        // Each subscription calls lines() on the same reader, so a later subscriber gets only the
        // lines not yet read.
        Flux.fromStream(reader::lines)
                .subscribeOn(Schedulers.boundedElastic())
                .subscribe(actual);
    }
}
