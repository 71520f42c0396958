// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();

    // True when the permission has a value of its own for this holder, rather than the fallback.
    boolean isPermissionSet(String name);

    boolean hasPermission(String name);
}
