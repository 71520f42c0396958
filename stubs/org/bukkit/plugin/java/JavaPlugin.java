// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import lombok.Getter;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private static final Map<Class<?>, JavaPlugin> plugins = new ConcurrentHashMap<>();
    @Getter private Server server;
    @Getter private PluginMeta pluginMeta;
    private File dataFolder;
    @Getter private Logger logger;
    private FileConfiguration config;

    // Called by the server after creating the plugin and before enabling it.
    public final void init(Server server, PluginMeta meta, File dataFolder) {
        this.server = server;
        this.pluginMeta = meta;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(meta.getName());
        plugins.put(getClass(), this);
    }

    // The plugin of this class that the server created last.
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return type.cast(Objects.requireNonNull(plugins.get(type), "No plugin of " + type));
    }

    public void onEnable() {
    }

    // Copies the bundled config.yml into the data folder unless a file is already there.
    public void saveDefaultConfig() {
        var file = new File(dataFolder, "config.yml");
        if (file.exists())
            return;
        try (var in = Objects.requireNonNull(getClass().getClassLoader().getResourceAsStream("config.yml"),
                "The plugin has no bundled config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Loaded from the data folder on first use; a missing file gives an empty configuration.
    public FileConfiguration getConfig() {
        // Bundled config.yml values are not used as defaults here, unlike Bukkit's getConfig.
        if (config == null)
            config = FileConfiguration.load(new File(dataFolder, "config.yml"));
        return config;
    }
}
