// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.lifecycle.event.types;

// Names an event whose handlers receive an E.
public record LifecycleEventType<E>(String name) {
}
