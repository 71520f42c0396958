// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.lifecycle.event.registrar;

// Fired on start and on each reload; handlers register through the registrar.
public interface ReloadableRegistrarEvent<R> {
    R registrar();
}
