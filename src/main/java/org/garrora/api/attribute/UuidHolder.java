/*
 * A type that exposes a UUID through getUuid.
 */
package org.garrora.api.attribute;

import java.util.UUID;

public interface UuidHolder {
    UUID getUuid();
}
