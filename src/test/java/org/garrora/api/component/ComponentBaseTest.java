/*
 * Checks that a component tree runs its lifecycle through its children and that a child pointing
 * back at its parent can be hashed, printed and removed. Children come from Child-marked fields
 * and getters and from addComponent or addComponents; each Recorder logs the events it gets into
 * one shared list.
 */
package org.garrora.api.component;

import java.util.ArrayList;
import java.util.List;

import org.garrora.annotations.component.Child;
import org.garrora.api.lifecycle.CloseableListener;
import org.garrora.api.lifecycle.DisabledState;
import org.garrora.api.lifecycle.EnabledState;
import org.garrora.api.lifecycle.LoadedState;
import org.garrora.api.lifecycle.State;
import org.garrora.api.lifecycle.UnloadedState;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ComponentBaseTest {
    /**
     * Static and shared by all recorders, so each test clears it first.
     */
    static final List<String> log = new ArrayList<>();

    /**
     * Listens for every lifecycle event and logs it under its name.
     */
    record Recorder(String name) implements LoadedState.Listener, EnabledState.Listener, DisabledState.Listener,
            UnloadedState.Listener, CloseableListener {
        public void onLoad() { log.add(name + " load"); }
        public void onEnable() { log.add(name + " enable"); }
        public void onDisable() { log.add(name + " disable"); }
        public void onUnload() { log.add(name + " unload"); }
        public void onClose() { log.add(name + " close"); }
    }

    // Only holders that match the listener type pass its events on to their own components.
    static class Part extends ComponentBase implements LoadedState.Listener, EnabledState.Listener,
            DisabledState.Listener, UnloadedState.Listener {
        /**
         * Passing the parent makes the part a child that knows its holder.
         */
        Part(Object parent) { super(parent); }
        public void onLoad() { log.add("part load"); }
        public void onEnable() { }
        public void onDisable() { }
        public void onUnload() { }
    }

    static class Root extends ComponentBase {
        /**
         * Both a Child field and a Child getter count as components of Root.
         */
        @Child private final Part part = new Part(this);
        @Child public Recorder getter() { return new Recorder("getter"); }
    }

    @Test
    void treeRunsItsLifecycle() throws Exception {
        log.clear();
        var root = new Root();
        // Reaches nested only through Part, which implements every listener type.
        root.part.addComponent(new Recorder("nested"));
        root.addComponents(new Recorder("added"));

        root.load();
        root.enable();
        assertEquals(State.ENABLED, root.getCurrentState());
        root.close();
        assertEquals(State.CLOSED, root.getCurrentState());
        assertEquals(State.CLOSED, root.part.getCurrentState());

        // Part is loaded exactly once though it is reached as a Child field.
        assertEquals(1, log.stream().filter("part load"::equals).count());
        for (var name : List.of("getter", "nested", "added"))
            for (var event : List.of("load", "enable", "disable", "unload", "close"))
                assertTrue(log.contains(name + " " + event), name + " " + event);
        // Unload comes before close for an added component.
        assertTrue(log.indexOf("added unload") < log.indexOf("added close"));
        // The field child can be looked up by type from the root.
        assertSame(root.part, root.findComponent(Part.class).object());
    }

    @Test
    void childKeepsItsPlaceWhileItChanges() {
        var parent = new ComponentBase();
        // Child and parent refer to each other once the child is added.
        var child = new ComponentBase(parent);
        parent.addComponent(child);
        // the child refers to its parent, which holds it: no endless hashCode/toString
        parent.hashCode();
        // The text shows the parent's state, still CONSTRUCTED.
        assertTrue(parent.toString().contains("CONSTRUCTED"));
        // Enabling without loading first still changes the child's state, and removal afterwards
        // must still find it.
        child.enable();
        assertTrue(parent.removeComponent(child));
    }
}
