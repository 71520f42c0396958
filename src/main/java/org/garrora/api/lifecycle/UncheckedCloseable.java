/*
 * An AutoCloseable whose close declares no checked exception, so try-with-resources needs no catch
 * clause.
 */
package org.garrora.api.lifecycle;

public interface UncheckedCloseable extends AutoCloseable {
	@Override
	void close();
}
