/*
 * Resolves the plugin's declared library dependencies at load time and adds each resolved jar to
 * the plugin classpath.
 */
package org.garrora.minecraft;

import io.papermc.paper.plugin.loader.PluginClasspathBuilder;
import io.papermc.paper.plugin.loader.PluginLoader;
import io.papermc.paper.plugin.loader.library.impl.JarLibrary;

import java.nio.file.Path;
import java.util.Set;

import lombok.extern.java.Log;

import org.jspecify.annotations.NonNull;

import xyz.jpenilla.gremlin.runtime.DependencyCache;
import xyz.jpenilla.gremlin.runtime.DependencyResolver;
import xyz.jpenilla.gremlin.runtime.DependencySet;
import xyz.jpenilla.gremlin.runtime.logging.GremlinLogger;
import xyz.jpenilla.gremlin.runtime.logging.JavaGremlinLogger;

@Log
public abstract class GremlinPluginLoader implements PluginLoader {
    private static final GremlinLogger gremlin = new JavaGremlinLogger(log);

    @Override
    public void classloader(@NonNull PluginClasspathBuilder classpathBuilder) {
        // getClass() is the concrete subclass, so that subclass's class loader is the one searched
        // for the dependency set.
        var dependencies = DependencySet.readDefault(getClass().getClassLoader());
        // The path is relative, so the cache directory sits under the process's working directory.
        var cache = new DependencyCache(Path.of("libraries/"));
        Set<Path> jars;
        // try-with-resources closes the resolver once resolution ends and before any jar is added.
        // A resolution failure propagates, and then no library is added.
        try (var resolver = new DependencyResolver(gremlin)) {
            jars = resolver.resolve(dependencies, cache).jarFiles();
        }

        for (var jar : jars)
            classpathBuilder.addLibrary(new JarLibrary(jar));
    }
}
