// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.plugin;

import lombok.Value;

@Value
public class RegisteredServiceProvider<T> {
    T provider;
}
