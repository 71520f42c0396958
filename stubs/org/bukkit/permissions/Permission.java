// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.permissions;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class Permission {
    private final String name;
    private final String description;
    @Getter(lombok.AccessLevel.NONE)
    private final PermissionDefault defaultValue;

    public PermissionDefault getDefault() {
        return defaultValue;
    }
}
