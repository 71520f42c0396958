// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.loader.library.impl;

import java.nio.file.Path;

// A jar file put on the plugin's classpath.
public record JarLibrary(Path path) {
}
