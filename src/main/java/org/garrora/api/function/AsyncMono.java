package org.garrora.api.function;

import java.util.concurrent.Future;

import reactor.core.CoreSubscriber;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * A Mono whose supplier runs on a worker thread, not on the subscribing one; anything it throws
 * becomes onError.
 */
public class AsyncMono<T> extends Mono<T> {
    private final Mono<T> source;

    public AsyncMono(ThrowingSupplier<T, ? extends Throwable> supplier) {
        // Blocking work such as Future.get waits on a boundedElastic thread rather than the
        // subscriber's.
        this.source = ThrowingSupplier.mono(supplier).subscribeOn(Schedulers.boundedElastic());
    }

    /**
     * Waits for the future on a worker thread.
     */
    public static <T> AsyncMono<T> from(Future<T> future) {
        // An ExecutionException or InterruptedException from get reaches the subscriber as
        // onError.
        return new AsyncMono<>(future::get);
    }

    @Override
    public void subscribe(CoreSubscriber<? super T> actual) {
        source.subscribe(actual);
    }
}
