/*
 * Adapts a throwing computation into a lazy Mono: compute runs once per subscriber, on that
 * subscriber's first request, and the Mono it returns has its signals relayed to that subscriber;
 * anything compute throws becomes an error signal.
 */
package org.garrora.api.function;

import java.util.concurrent.atomic.AtomicBoolean;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.Value;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import reactor.core.CoreSubscriber;
import reactor.core.publisher.Mono;

@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public abstract class ThrowingMonoAdapter<R> extends Mono<R> {
    protected abstract Mono<R> compute() throws Throwable;

    @Override
    public final void subscribe(CoreSubscriber<? super R> actual) {
        actual.onSubscribe(new SubscriptionImpl(actual));
    }

    @Value
    private final class SubscriptionImpl implements Subscription {
        private final Subscriber<? super R> subscriber;
        AtomicBoolean requested = new AtomicBoolean();

        @Override
        public void request(long ignored) {
            // only the first request computes
            if (!requested.compareAndSet(false, true)) return;
            try {
                compute().subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);
            } catch (Throwable error) {
                subscriber.onError(error);
            }
        }

        @Override
        public void cancel() {
        }
    }
}
