// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

// A section over a map as SnakeYAML reads it; paths are plain keys of this section.
public class MemorySection implements ConfigurationSection {
    protected final Map<?, ?> values;

    public MemorySection(Map<?, ?> values) {
        this.values = new LinkedHashMap<>(values);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        var keys = new LinkedHashSet<String>();
        values.forEach((key, value) -> {
            keys.add(String.valueOf(key));
            if (deep && value instanceof Map<?, ?> map)
                new MemorySection(map).getKeys(true).forEach(child -> keys.add(key + "." + child));
        });
        return keys;
    }

    /**
     * A dotted path such as "a.b" finds only a literal key "a.b" here and gives null for a value
     * nested under "a", unlike Bukkit, which walks into the nested section.
     */
    public @Nullable Object get(String path) {
        return values.get(path);
    }

    @Override
    public @Nullable ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new MemorySection(map) : null;
    }

    @Override
    public @Nullable String getString(String path) {
        return getString(path, null);
    }

    @Override
    public @Nullable String getString(String path, @Nullable String def) {
        var value = get(path);
        return value == null || value instanceof Map || value instanceof List ? def : String.valueOf(value);
    }

    @Override
    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list
                ? list.stream().filter(it -> it != null && !(it instanceof Map || it instanceof List)).map(String::valueOf).toList()
                : List.of();
    }

    @Override
    public List<Map<?, ?>> getMapList(String path) {
        return get(path) instanceof List<?> list
                ? list.stream().<Map<?, ?>>mapMulti((it, sink) -> {
                    if (it instanceof Map<?, ?> map) sink.accept(map);
                }).toList()
                : List.of();
    }
}
