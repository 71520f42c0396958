// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

// Keeps one provider per service type; a later registration replaces an earlier one.
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, new RegisteredServiceProvider<>(provider));
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
