// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.Yaml;

// A configuration read from a YAML file.
public class FileConfiguration extends MemorySection {
    public FileConfiguration(Map<?, ?> values) {
        super(values);
    }

    // A missing or empty file gives an empty configuration.
    public static FileConfiguration load(File file) {
        if (!file.exists())
            return new FileConfiguration(Map.of());
        try (var reader = Files.newBufferedReader(file.toPath())) {
            // A non-map top level gives empty here; Bukkit rejects it.
            return new FileConfiguration(new Yaml().load(reader) instanceof Map<?, ?> map ? map : Map.of());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
