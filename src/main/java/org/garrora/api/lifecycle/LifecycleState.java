/*
 * Common base interface that reports the current State value for lifecycle interfaces.
 */
package org.garrora.api.lifecycle;

public interface LifecycleState {
    State getCurrentState();
}
