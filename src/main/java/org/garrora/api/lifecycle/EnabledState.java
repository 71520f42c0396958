/*
 * Lifecycle state with an enable action and a no-argument enable callback.
 */
package org.garrora.api.lifecycle;

public interface EnabledState extends LifecycleState {
    void enable();

    @FunctionalInterface
    interface Listener {
        void onEnable();
    }
}
