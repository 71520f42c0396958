// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

public interface ConfigurationSection {
    // With deep, keys of nested sections follow as "parent.child".
    Set<String> getKeys(boolean deep);

    // Null when absent or not a section.
    @Nullable ConfigurationSection getConfigurationSection(String path);

    @Nullable String getString(String path);

    @Nullable String getString(String path, @Nullable String def);

    // Empty when absent; other scalar entries are turned into text.
    List<String> getStringList(String path);

    // Only the list's map entries; empty when absent.
    List<Map<?, ?>> getMapList(String path);
}
