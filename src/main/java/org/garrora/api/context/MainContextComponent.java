/*
 * Base for service-loaded context components that can also hold components.
 */
package org.garrora.api.context;

public abstract class MainContextComponent implements ContextComponent, ContextComponentHolder {
}
