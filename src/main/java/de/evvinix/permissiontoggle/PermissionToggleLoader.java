/*
 * Plugin loader that adds nothing to GremlinPluginLoader.
 */
package de.evvinix.permissiontoggle;

import org.garrora.minecraft.GremlinPluginLoader;

public final class PermissionToggleLoader extends GremlinPluginLoader {
}
