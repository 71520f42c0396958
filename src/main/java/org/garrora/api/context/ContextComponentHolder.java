/*
 * Makes requireComponent look in this holder first. When nothing matches, it looks in the
 * MainAppContext singleton, which getInstance creates if it does not exist yet.
 */
package org.garrora.api.context;

import org.garrora.api.component.ComponentHolder;
import org.garrora.api.function.Unchecked;

public interface ContextComponentHolder extends ComponentHolder<ContextComponent> {

    @Override
    default <R extends ContextComponent> Unchecked<R> requireComponent(Class<R> ofType) {
        return Unchecked.from(findComponent(ofType)
                        .optional()
                        .or(() -> MainAppContext.getInstance().requireComponent(ofType).optional()))
                .ifEmptyThrow();
    }
}
