// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.permissions.Permission;
import org.jspecify.annotations.Nullable;

// Keeps the registered permissions and the names of the enabled plugins.
public class PluginManager {
    private final Map<String, Permission> permissions = new HashMap<>();
    private final Set<String> enabled = new HashSet<>();

    public void addPermissions(List<Permission> permissions) {
        // A duplicate name overwrites here; Bukkit throws for one already registered.
        permissions.forEach(permission -> this.permissions.put(permission.getName(), permission));
    }

    public @Nullable Permission getPermission(String name) {
        return permissions.get(name);
    }

    public void enablePlugin(String name) {
        enabled.add(name);
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }
}
