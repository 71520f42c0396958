/*
 * Lifecycle state with an unload action and a no-argument unload callback.
 */
package org.garrora.api.lifecycle;

public interface UnloadedState extends LifecycleState {
    void unload();

    @FunctionalInterface
    interface Listener {
        void onUnload();
    }
}
