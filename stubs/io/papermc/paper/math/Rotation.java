// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.math;

public interface Rotation {
}
