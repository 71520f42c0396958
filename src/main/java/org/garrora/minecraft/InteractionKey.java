/*
 * Holds a permission key string; the private constructor throws, so no instances exist.
 */
package org.garrora.minecraft;

public final class InteractionKey {
    public static final String PERMISSION = "permission.minecraft";

    private InteractionKey() {
        throw new UnsupportedOperationException();
    }
}
