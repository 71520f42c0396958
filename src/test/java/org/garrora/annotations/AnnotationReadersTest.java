/*
 * Checks the annotation readers on a class pair where Sub overrides a method of Group. It shows
 * which values a reader takes from the overridden method, which from the declaring class or its
 * superclass, and how Inject and Default values are derived.
 */
package org.garrora.annotations;

import java.lang.reflect.Method;
import java.util.List;

import org.garrora.annotations.component.Category;
import org.garrora.annotations.component.Default;
import org.garrora.annotations.component.Ignore;
import org.garrora.annotations.component.Inject;
import org.garrora.annotations.component.Readonly;
import org.garrora.annotations.info.Alias;
import org.garrora.annotations.info.Description;
import org.garrora.annotations.info.DisplayName;
import org.garrora.annotations.info.Order;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Group's class annotations are read on behalf of its methods and of Sub.
 */
class AnnotationReadersTest {
    @Category("tools")
    @Alias("grp")
    @Description("group text")
    @Readonly
    static class Group {
        /**
         * Every annotation a reader might inherit through the override lives here.
         */
        @Alias({ "r", "run" })
        @Order(-1)
        @DisplayName("Run it")
        @Ignore(CharSequence.class)
        public void run() { }

        /**
         * Has no annotations of its own, so it shows the defaults and what comes from the class.
         */
        public void plain() { }

        /**
         * Without arguments, the bound type and name come from the field.
         */
        @Inject String name;
        @Inject(value = Object.class, name = "other") Object field;
    }

    /**
     * Repeats Description in two types on the override.
     */
    static class Sub extends Group {
        @Override
        @Description("one")
        @Description(value = "usage", type = Description.Type.USAGE)
        public void run() { }
    }

    /**
     * getMethod also returns public methods a subclass inherits.
     */
    static Method method(Class<?> type, String name) throws NoSuchMethodException {
        return type.getMethod(name);
    }

    @Test
    void readersFollowInheritance() throws Exception {
        var run = method(Sub.class, "run");
        // from the overridden method, not from the enclosing class
        assertEquals(List.of("r", "run"), Alias.Holder.find(run).toList());
        // An explicit negative order is kept; without Order the reader gives 0.
        assertEquals(-1, Order.Holder.find(run));
        assertEquals(0, Order.Holder.find(method(Group.class, "plain")));
        // Ignoring CharSequence covers its subtype String but not Integer.
        assertTrue(Ignore.Support.ignore(String.class, run));
        assertFalse(Ignore.Support.ignore(Integer.class, run));
        assertEquals("Run it", DisplayName.Holder.find(method(Group.class, "run")).orElseThrow());
        // Unlike Alias, DisplayName is not taken from the overridden method.
        assertTrue(DisplayName.Holder.find(run).isEmpty());

        // from the enclosing class
        assertEquals("tools", Category.Support.findName(run).orElseThrow());
        assertTrue(Readonly.Support.isReadonly(run));
        // Sub has no Alias of its own and gets Group's.
        assertEquals(List.of("grp"), Alias.Holder.find(Sub.class).toList());
        assertEquals("group text", Description.Holder.find(method(Group.class, "plain")).orElseThrow().lines());

        var full = Description.Holder.find(run).orElseThrow();
        // Description passes only to enclosed elements, and Sub itself has none
        assertEquals("one", full.lines());
        // The second Description's USAGE type routes it to usage rather than lines.
        assertEquals("usage", full.usage());

        var bindings = Inject.Binding.find(Group.class).toList();
        assertTrue(bindings.contains(new Inject.Binding(Group.class.getDeclaredField("name"), String.class, "name")));
        assertTrue(bindings.contains(new Inject.Binding(Group.class.getDeclaredField("field"), Object.class, "other")));
    }

    static class Defaults {
        @Default("6 * 7") int answer;
        @Default int none;
    }

    @Test
    void defaultsAreEvaluated() throws Exception {
        // The default text 6 * 7 is evaluated, giving the string 42.
        assertEquals("42", Default.Holder.find(Defaults.class.getDeclaredField("answer")).orElseThrow());
        // A Default without an expression gives no value.
        assertTrue(Default.Holder.find(Defaults.class.getDeclaredField("none")).isEmpty());
    }
}
