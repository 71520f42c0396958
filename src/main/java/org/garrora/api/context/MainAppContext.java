/*
 * Holds the process-wide set of main context components, discovered with ServiceLoader through a
 * chosen class loader. Construction loads each MainContextComponent provider and fills each of its
 * injection bindings with another loaded provider. The result is then frozen in an unmodifiable
 * set. Lookups search that set, and requireComponent falls back to loading a provider of the
 * requested type.
 */
package org.garrora.api.context;

import java.util.ServiceLoader;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;
import lombok.extern.java.Log;

import org.garrora.annotations.component.Inject;
import org.garrora.annotations.component.Instance;
import org.garrora.api.function.Unchecked;

import static org.garrora.api.function.Streams.cast;

@Data
@Log
public final class MainAppContext implements ContextComponentHolder {
    @Instance private static MainAppContext context;

    /**
     * Replaces any earlier instance, and later getInstance calls return the new one.
     */
    public static MainAppContext initialize(ClassLoader classLoader) {
        //noinspection AssignmentToStaticFieldFromInstanceMethod
        return context = new MainAppContext(classLoader);
    }
    public static MainAppContext getInstance() {
        // A first call made before any initialize builds the context with this class's own class
        // loader.
        return context == null ? initialize(MainAppContext.class.getClassLoader())
                : context;
    }

    private final ClassLoader classLoader;
    private final Set<MainContextComponent> components;

    private MainAppContext(ClassLoader classLoader) {
        this.classLoader = classLoader;
        this.components = load(MainContextComponent.class)
                .peek(this::populate)
                .collect(Collectors.toUnmodifiableSet());
    }

    @Override
    public <R extends ContextComponent> Stream<R> streamDirectComponents(Class<R> ofType) {
        return components.stream().flatMap(cast(ofType));
    }

    @Override
    public <R extends ContextComponent> Unchecked<R> requireComponent(Class<R> ofType) {
        // A provider found by the fallback is not added to components, so every such call loads it
        // again.
        return Unchecked.from(findComponent(ofType)
                .optional()
                .or(() -> load(ofType).findAny())).ifEmptyThrow();
    }

    private <C> Stream<C> load(Class<C> componentType) {
        return ServiceLoader.load(componentType, classLoader)
                .stream()
                .map(ServiceLoader.Provider::get);
    }

    private void populate(MainContextComponent component) {
        Inject.Binding.find(component.getClass())
                .forEach(binding -> {
                    try {
                        // Uses the first provider that ServiceLoader yields. When none exists,
                        // orElseThrow throws and the catch below logs it.
                        var part = load(binding.type()).findAny().orElseThrow();

                        if (binding.field().canAccess(component)
                                || binding.field().trySetAccessible())
                            binding.field().set(component, part);
                    } catch (Throwable e) {
                        // A failure for one binding is only logged as a warning, and the remaining
                        // bindings are still injected.
                        log.log(Level.WARNING, "Unable to inject component of type %s into MainContextComponent %s".formatted(
                                binding.type().getCanonicalName(),
                                component
                        ));
                    }
                });
    }
}
