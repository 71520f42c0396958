// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package org.bukkit;

import lombok.Value;

@Value
public class Location {
    World world;
}
