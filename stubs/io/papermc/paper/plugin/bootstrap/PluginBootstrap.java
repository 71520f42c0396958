// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.bootstrap;

import org.bukkit.plugin.java.JavaPlugin;

// Runs before the plugin exists, then creates it.
public interface PluginBootstrap {
    void bootstrap(BootstrapContext context);

    JavaPlugin createPlugin(PluginProviderContext context);
}
