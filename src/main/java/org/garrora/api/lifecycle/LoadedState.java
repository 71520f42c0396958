/*
 * Lifecycle state with a load action and a no-argument load callback.
 */
package org.garrora.api.lifecycle;

public interface LoadedState extends LifecycleState {
    void load();

    @FunctionalInterface
    interface Listener {
        void onLoad();
    }
}
