// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.lifecycle.event.handler;

@FunctionalInterface
public interface LifecycleEventHandler<E> {
    void run(E event);
}
