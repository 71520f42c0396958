// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit;

public enum Axis {
    X, Y, Z
}
