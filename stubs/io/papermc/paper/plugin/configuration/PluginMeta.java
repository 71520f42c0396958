// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.plugin.configuration;

import java.util.List;

import org.jspecify.annotations.Nullable;

public interface PluginMeta {
    String getName();

    String getVersion();

    List<String> getAuthors();

    @Nullable String getWebsite();
}
