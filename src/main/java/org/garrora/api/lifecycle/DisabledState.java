/*
 * Lifecycle state with a disable action and a no-argument disable callback.
 */
package org.garrora.api.lifecycle;

public interface DisabledState extends LifecycleState {
    void disable();

    @FunctionalInterface
    interface Listener {
        void onDisable();
    }
}
