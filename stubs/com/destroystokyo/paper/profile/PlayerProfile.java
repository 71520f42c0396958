// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package com.destroystokyo.paper.profile;

/**
 * This interface is empty; Paper's declares many members.
 */
public interface PlayerProfile {
}
