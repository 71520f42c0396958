// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.loader;

// Runs first and adds the libraries the plugin needs to its classpath.
public interface PluginLoader {
    void classloader(PluginClasspathBuilder classpathBuilder);
}
