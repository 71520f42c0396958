// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

// Keeps the handlers that run when the server fires an event of the type.
public interface LifecycleEventManager {
    <E> void registerEventHandler(LifecycleEventType<E> eventType, LifecycleEventHandler<? super E> handler);
}
