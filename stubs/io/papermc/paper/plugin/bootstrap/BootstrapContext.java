// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.bootstrap;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

public interface BootstrapContext extends PluginProviderContext {
    LifecycleEventManager getLifecycleManager();
}
