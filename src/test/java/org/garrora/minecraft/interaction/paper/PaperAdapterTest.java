/*
 * Drives the Paper adapter through a command dispatcher. The annotated Calc class is compiled into
 * a command tree during a simulated lifecycle event, after which commands are executed and
 * completed as a player source. Replies sent to that player are gathered in an inbox; each run
 * clears it first and reads the first message back as plain text. The tests cover optional and
 * required parameters; enum, array, custom-parser and big-number types; completion; tick
 * durations; and how thrown responses are shown on the synchronous and async paths.
 */
package org.garrora.minecraft.interaction.paper;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import de.evvinix.permissiontoggle.PermissionToggleBootstrap;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.StandInCommandSourceStack;
import io.papermc.paper.command.brigadier.StandInCommands;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Axis;
import org.bukkit.entity.Player;
import org.garrora.annotations.component.Instance;
import org.garrora.interaction.InteractionCore;
import org.garrora.interaction.annotation.Completion;
import org.garrora.interaction.annotation.Interaction;
import org.garrora.interaction.annotation.Parameter;
import org.garrora.interaction.model.InteractionContext;
import org.garrora.interaction.model.Response;
import org.garrora.interaction.node.GroupNode;
import org.garrora.interaction.node.ParameterNode;
import org.garrora.interaction.node.model.InteractionNode;
import org.garrora.interaction.registry.InstanceRegistry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PaperAdapterTest {
    public enum Mode { RED, BLUE }

    @Interaction("calc")
    public static class Calc {
        @Interaction
        public String add(@Parameter("a") int a, @Parameter(value = "b", required = false) Integer b) {
            return a + "+" + b;
        }

        @Interaction
        public String pick(@Parameter("mode") Mode mode, @Parameter(value = "all", required = false) Mode[] all) {
            return mode + " " + Arrays.toString(all);
        }

        @Interaction
        public String name(@Parameter(value = "n", completion = @Completion(strings = "x", provider = Names.class)) String n) {
            return n;
        }

        @Interaction
        public String opt(@Parameter(value = "p", required = false, parser = Upper.class) String p) {
            return p == null ? "none" : p;
        }

        @Interaction
        public String axis(@Parameter("a") Axis a) {
            return a.name();
        }

        @Interaction
        public String big(@Parameter("n") BigInteger n) {
            return n.add(BigInteger.ONE).toString();
        }

        @Interaction
        public String fail() {
            // Throwing a Response ends the command with that response as the reply, which reaches
            // the player in red.
            throw Response.of("denied");
        }

        /**
         * The reply may arrive after execute returns, which is why the test polls the inbox for
         * it.
         */
        @Interaction(async = true)
        public String later() {
            throw Response.of("later");
        }
    }

    public static class Upper implements Parameter.Parser<String> {
        @Override
        public String parse(String string) {
            return string.toUpperCase();
        }
    }

    public enum Names implements Completion.Provider {
        @Instance INSTANCE;

        @Override
        public Stream<Completion.Option> findCompletionOptions(InteractionContext context, ParameterNode parameter, String currentValue) {
            return Stream.of("alpha", "beta").filter(it -> it.startsWith(currentValue)).map(Completion.Option::new);
        }
    }

    /**
     * Shared by the lifecycle event and by every run and tab call, so the commands registered in
     * calc() are what later parsing sees.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /**
     * Copy-on-write, so the async reply can be added while the test thread polls and reads the
     * list.
     */
    private final List<Component> inbox = new CopyOnWriteArrayList<>();

    /**
     * Bootstraps like Paper: the bootstrapper registers its handler, then the server fires COMMANDS.
     */
    private InteractionCore calc() {
        // Handlers are only collected here; they run below, once the COMMANDS event exists.
        var handlers = new ArrayList<LifecycleEventHandler<Object>>();
        var manager = new LifecycleEventManager() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> void registerEventHandler(LifecycleEventType<E> eventType, LifecycleEventHandler<? super E> handler) {
                handlers.add((LifecycleEventHandler<Object>) handler);
            }
        };
        var core = PaperAdapter.setup(new PermissionToggleBootstrap(), () -> manager, new InstanceRegistry(new Calc()));
        // The event hands out a Commands view over the shared dispatcher, so registration lands in
        // the tree that the tests execute against.
        ReloadableRegistrarEvent<Commands> event = () -> new StandInCommands(dispatcher);
        handlers.forEach(handler -> handler.run(event));
        return core;
    }

    private StandInCommandSourceStack source() {
        // The player is a dynamic proxy that holds every permission, records each message it is
        // sent and compares by identity; any other call returns null.
        var player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Player.class}, (proxy, method, args) -> switch (method.getName()) {
            case "isOp", "hasPermission" -> true;
            case "sendMessage" -> {
                inbox.add((Component) args[0]);
                yield null;
            }
            case "hashCode" -> System.identityHashCode(proxy);
            case "equals" -> proxy == args[0];
            default -> null;
        });
        return new StandInCommandSourceStack(player, player, null);
    }

    private String run(String command) throws CommandSyntaxException {
        inbox.clear();
        // 1 is Command.SINGLE_SUCCESS, the result the adapter returns for a command that ran.
        assertEquals(1, dispatcher.execute(command, source()));
        // Only the first message is read; a command that sends none makes getFirst throw.
        return PlainTextComponentSerializer.plainText().serialize(inbox.getFirst());
    }

    private List<String> tab(String command) {
        // Completions are taken at the end of the input; a trailing space, as in "calc pick ",
        // asks for the next parameter.
        return dispatcher.getCompletionSuggestions(dispatcher.parse(command, source())).join()
                .getList().stream().map(Suggestion::getText).toList();
    }

    @Test
    void f11CompilesRunsAndCompletes() throws Exception {
        // The first node of the first registration is the group built from @Interaction("calc"),
        // whose children are the eight annotated methods.
        var group = (GroupNode) calc().getRegistered().getFirst().getNodes().getFirst();
        assertEquals("calc", group.getInteraction().value());
        assertEquals(List.of("add", "axis", "big", "fail", "later", "name", "opt", "pick"),
                group.getChildren().stream().map(InteractionNode::getInteraction).map(Interaction.Resolved::value).sorted().toList());
        assertEquals("2+3", run("calc add 2 3"));
        assertEquals("2+null", run("calc add 2"));
        assertEquals("RED [RED, BLUE]", run("calc pick red blue+RED"));
        assertEquals(List.of("alpha", "x"), tab("calc name a"));
    }

    @Test
    void mendedSlips() throws Exception {
        // Only registers the commands; the returned core is not needed here.
        calc();
        // an optional first parameter: the literal runs, and the omitted value stays null
        assertEquals("none", run("calc opt"));
        assertEquals("ABC", run("calc opt abc"));
        // a single Axis reaches the method as such, through the enum adapter
        assertEquals("Y", run("calc axis y"));
        // a number type other than the boxes reaches the method as its own type
        assertEquals("6", run("calc big 5"));
        // a tick is 50 ms
        assertEquals(Duration.ofMillis(1500), PaperParameterAdapter.DURATION.convertRawValue(null, null, 30));
        // a required parameter before an optional one is reported missing
        var missing = assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("calc add", source()));
        // Although b is also missing, it is optional, so only a is named.
        assertEquals("Missing required argument: a", missing.getMessage());
        // an enum parameter without @Completion keeps its type's suggestions
        assertEquals(List.of("blue", "red"), tab("calc pick "));
        // a thrown Response comes back red, also on the async path
        assertEquals("denied", run("calc fail"));
        assertEquals(NamedTextColor.RED.value(), inbox.getFirst().color().value());
        inbox.clear();
        dispatcher.execute("calc later", source());
        // Waits up to 100 rounds of 50 ms, five seconds in all, for the async reply before reading
        // it.
        for (var i = 0; i < 100 && inbox.isEmpty(); i++)
            Thread.sleep(50);
        assertEquals("later", PlainTextComponentSerializer.plainText().serialize(inbox.getFirst()));
        assertEquals(NamedTextColor.RED.value(), inbox.getFirst().color().value());
    }
}
