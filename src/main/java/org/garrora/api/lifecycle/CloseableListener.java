/*
 * A functional interface with one method that takes no arguments and returns nothing.
 */
package org.garrora.api.lifecycle;

@FunctionalInterface
public interface CloseableListener {
	void onClose();
}
