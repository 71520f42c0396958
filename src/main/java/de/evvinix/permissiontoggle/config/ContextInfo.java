/*
 * Describes how to build a LuckPerms context set from two parts: keys whose values are copied from
 * a base context, and fixed key-value maps. load turns a config section into a Builder, and
 * resolve merges both parts into an immutable set.
 */
package de.evvinix.permissiontoggle.config;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Singular;
import lombok.Value;

import net.luckperms.api.context.ContextSet;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.context.MutableContextSet;

import org.bukkit.configuration.ConfigurationSection;

@Value
@Builder(builderClassName = "Builder")
public class ContextInfo {
    /**
     * Copies only the base context's "server" values and adds no fixed pairs.
     */
    public static final ContextInfo SERVER_ONLY = builder().copy("server").build();

    @Singular("copy")
    Collection<String> copy;
    @Singular("use")
    Collection<Map<String, String>> use;

    public static Builder load(ConfigurationSection config) {
        var context = builder();

        // A missing "copy" list yields an empty list, so nothing is copied.
        context.copy(config.getStringList("copy"));

        for (var map : config.getMapList("use")) {
            context.use(
                    map.entrySet().stream()
                            .collect(Collectors.toMap(entry -> String.valueOf(entry.getKey()),
                                    entry -> String.valueOf(entry.getValue()))));
        }

        return context;
    }

    public ContextSet resolve(ImmutableContextSet base) {
        var useContext = MutableContextSet.create();

        // A key absent from the base adds nothing, and a key with several values copies all of
        // them.
        for (var key : this.copy) {
            base.getValues(key).forEach(value -> useContext.add(key, value));
        }

        // Fixed pairs are added after the copied ones, and a context set keeps several values per
        // key, so they accumulate rather than replace.
        for (var use : this.use) {
            for (var entry : use.entrySet()) {
                useContext.add(entry.getKey(), entry.getValue());
            }
        }

        return useContext.immutableCopy();
    }
}
