/*
 * Enumerates the lifecycle states, and each constant's mayTransitionTo decides which states may
 * follow it. For example, ENABLED may only move to DISABLED, so going from ENABLED to UNLOADED
 * takes two steps: ENABLED to DISABLED, then DISABLED to UNLOADED. CLOSED allows no further
 * transition, and no constant names CLOSED as a target.
 */
package org.garrora.api.lifecycle;

public enum State {
    CONSTRUCTED {
        @Override
        public boolean mayTransitionTo(State next) {
            return next == LOADED || next == ENABLED;
        }
    }, LOADED {
        @Override
        public boolean mayTransitionTo(State next) {
            return next == ENABLED || next == UNLOADED;
        }
    }, ENABLED {
        @Override
        public boolean mayTransitionTo(State next) {
            return next == DISABLED;
        }
    }, DISABLED {
        @Override
        public boolean mayTransitionTo(State next) {
            return next == ENABLED || next == UNLOADED;
        }
    }, UNLOADED {
        @Override
        public boolean mayTransitionTo(State next) {
            return next == LOADED;
        }
    }, CLOSED {
        @Override
        public boolean mayTransitionTo(State next) {
            return false;
        }
    };

    public abstract boolean mayTransitionTo(State next);
}
