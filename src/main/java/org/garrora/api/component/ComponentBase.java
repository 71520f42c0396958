/*
 * Groups child components under one lifecycle. Each of load, enable, disable and unload advances
 * currentState only when the current state allows the next one, and first runs the matching
 * listener callback on this object and every component reachable from it. close moves an enabled
 * or disabled instance down through disable and unload, then closes each reachable AutoCloseable
 * other than itself. It then notifies CloseableListener components and marks the instance CLOSED,
 * holding the instance's lock for all state changes.
 */
package org.garrora.api.component;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.ToString;

import org.garrora.api.lifecycle.CloseableListener;
import org.garrora.api.lifecycle.DisabledState;
import org.garrora.api.lifecycle.EnabledState;
import org.garrora.api.lifecycle.LoadedState;
import org.garrora.api.lifecycle.State;
import org.garrora.api.lifecycle.UnloadedState;
import org.jspecify.annotations.Nullable;

import static java.util.stream.Stream.concat;
import static org.garrora.api.function.Streams.cast;
import static org.garrora.api.lifecycle.State.CLOSED;
import static org.garrora.api.lifecycle.State.CONSTRUCTED;
import static org.garrora.api.lifecycle.State.DISABLED;
import static org.garrora.api.lifecycle.State.ENABLED;
import static org.garrora.api.lifecycle.State.LOADED;
import static org.garrora.api.lifecycle.State.UNLOADED;

/**
 * Equal only to itself, as its components and state change; its text leaves out the parent.
 */
@Getter
@ToString(exclude = "parent")
public class ComponentBase implements Component, LoadedState, EnabledState, DisabledState, UnloadedState, AutoCloseable {
    private final @Nullable Object parent;
    private final Set<Object> components = new HashSet<>();
    /**
     * Starts at CONSTRUCTED and changes only inside tryTransition or close.
     */
    private State currentState = CONSTRUCTED;

    public ComponentBase() {
        this(null);
    }

    public ComponentBase(@Nullable Object parent) {
        this.parent = parent;
    }

    /**
     * Callers get a read-only view, so any change must go through the add and remove methods.
     */
    public Set<Object> getComponents() {
        return Collections.unmodifiableSet(components);
    }

    /**
     * Counts only the arguments that were new to the set, so addComponents(a, a, b) on an empty
     * instance returns 2.
     */
    public int addComponents(Object... components) {
        return Arrays.stream(components)
                .filter(this::addComponent)
                .toList().size();
    }

    public <T> boolean addComponent(T component) {
        return components.add(component);
    }

    /**
     * Counts only the arguments that were present and got removed; absent ones add nothing to the
     * result.
     */
    public int removeComponents(Object... components) {
        return Arrays.stream(components)
                .filter(this::removeComponent)
                .toList().size();
    }

    public boolean removeComponent(Object component) {
        return components.remove(component);
    }

    public int removeComponentIf(Predicate<Object> filter) {
        // collect the matches first so the set is not modified while it is being streamed
        return components.stream()
                .filter(filter)
                .toList().stream()
                .filter(this::removeComponent)
                .toList().size();
    }

    @Override
    public <T> Stream<T> streamDirectComponents(Class<T> ofType) {
        // Merges the set's entries of the given type with whatever the inherited default finds
        // through findChildren.
        return concat(components.stream().flatMap(cast(ofType)), Component.super.streamDirectComponents(ofType));
    }

    @Override
    public <T> Stream<T> streamAllComponents(Class<T> ofType) {
        // Puts this object first when it is of the type, so its own listener methods run before
        // those of its components.
        return concat(Stream.of(this).flatMap(cast(ofType)), Component.super.streamAllComponents(ofType));
    }

    @Override
    public final void load() {
        tryTransition(LOADED, () -> streamAllComponents(LoadedState.Listener.class).forEach(LoadedState.Listener::onLoad));
    }

    @Override
    public final void enable() {
        tryTransition(ENABLED, () -> streamAllComponents(EnabledState.Listener.class).forEach(EnabledState.Listener::onEnable));
    }

    @Override
    public final void disable() {
        tryTransition(DISABLED, () -> streamAllComponents(DisabledState.Listener.class).forEach(DisabledState.Listener::onDisable));
    }

    @Override
    public final void unload() {
        tryTransition(UNLOADED, () -> streamAllComponents(UnloadedState.Listener.class).forEach(UnloadedState.Listener::onUnload));
    }

    @Override
    public void close() throws Exception {
        synchronized (this) {
            if (currentState == CLOSED) return;
            if (currentState == ENABLED) disable();
            if (currentState == DISABLED) unload();
            // Skips this object, which streamAllComponents includes, so close does not call
            // itself. The list is taken before any component is closed.
            for (var closeable : streamAllComponents(AutoCloseable.class).filter(Predicate.not(this::equals)).toList())
                closeable.close();
            streamAllComponents(CloseableListener.class).forEach(CloseableListener::onClose);
            // If a component's close throws, the exception leaves before this line and the state
            // is not set to CLOSED.
            currentState = CLOSED;
        }
    }

    private void tryTransition(State next, Runnable task) {
        synchronized (this) {
            // Disallowed transitions are ignored without error. The task runs before the state
            // changes, so a throwing listener leaves currentState as it was.
            if (currentState.mayTransitionTo(next)) {
                task.run();
                currentState = next;
            }
        }
    }
}
