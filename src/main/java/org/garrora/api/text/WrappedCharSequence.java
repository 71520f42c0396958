/*
 * Implements CharSequence by forwarding length, charAt and subSequence to toString, which is
 * called afresh each time, so an implementor only supplies toString.
 */
package org.garrora.api.text;

import org.jspecify.annotations.NonNull;

/**
 * A CharSequence read from the object's toString.
 */
public interface WrappedCharSequence extends CharSequence {
    @Override
    default int length() {
        return toString().length();
    }

    @Override
    default char charAt(int index) {
        return toString().charAt(index);
    }

    @Override
    default @NonNull CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }
}
