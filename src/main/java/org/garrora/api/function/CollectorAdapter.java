/*
 * Turns four abstract steps into a Collector: each accessor hands the stream a method reference to
 * the matching step, so a subclass writes plain methods instead of returning functions.
 */
package org.garrora.api.function;

import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

/**
 * A Collector written as four overridable steps; it declares no characteristics.
 */
public abstract class CollectorAdapter<T, A, R> implements Collector<T, A, R> {
    protected abstract A createAccumulator();

    protected abstract void accumulate(A accumulator, T each);

    /**
     * A stream uses this to merge the partial accumulators of parallel work.
     */
    protected abstract A combine(A left, A right);

    protected abstract R construct(A accumulator);

    @Override
    public Supplier<A> supplier() {
        return this::createAccumulator;
    }

    @Override
    public BiConsumer<A, T> accumulator() {
        return this::accumulate;
    }

    @Override
    public BinaryOperator<A> combiner() {
        return this::combine;
    }

    @Override
    public Function<A, R> finisher() {
        return this::construct;
    }

    @Override
    public Set<Characteristics> characteristics() {
        // With no characteristics the collector is treated as non-concurrent and order-keeping,
        // and construct is always applied as the finisher.
        return Set.of();
    }
}
