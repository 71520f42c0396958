// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.loader;

import io.papermc.paper.plugin.loader.library.impl.JarLibrary;

public interface PluginClasspathBuilder {
    PluginClasspathBuilder addLibrary(JarLibrary library);
}
