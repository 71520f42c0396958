/*
 * Turns the command trees held by an InteractionCore into Brigadier commands on Paper and runs
 * them. setup creates the core and this adapter, adds them as components together with the
 * bootstrap objects, the permission adapter and the response chain, and hooks the adapter to the
 * commands lifecycle event. When that event fires, run registers one literal per base node.
 * createCommandNode builds group nodes as nested literals and method nodes as chains of arguments.
 * Executing or completing a command builds an InteractionContext from the Brigadier context, and
 * results go to PaperResponseChain for display.
 */
package org.garrora.minecraft.interaction.paper;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.MessageComponentSerializer;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Predicate;
import java.util.stream.Stream;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.ToString;
import lombok.Value;
import lombok.extern.java.Log;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.garrora.annotations.info.Alias;
import org.garrora.annotations.info.Description;
import org.garrora.api.collection.MultiValueMap;
import org.garrora.api.conversion.type.JavaBaseTypeWrapper;
import org.garrora.api.function.Unchecked;
import org.garrora.api.java.Activator;
import org.garrora.interaction.InteractionCore;
import org.garrora.interaction.annotation.Completion;
import org.garrora.interaction.annotation.Parameter;
import org.garrora.interaction.model.InteractionContext;
import org.garrora.interaction.model.Response;
import org.garrora.interaction.node.GroupNode;
import org.garrora.interaction.node.MethodNode;
import org.garrora.interaction.node.ParameterNode;
import org.garrora.interaction.node.model.InteractionNode;
import org.garrora.interaction.registry.RegistrySource;
import org.garrora.minecraft.InteractionKey;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

@Log
@RequiredArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
public final class PaperAdapter implements LifecycleEventHandler<ReloadableRegistrarEvent<Commands>> {
    /**
     * Raised as a command syntax error when a required parameter has no parsed value; the argument
     * name is shown in a red message.
     */
    private static final DynamicCommandExceptionType ERROR_MISSING_ARGUMENT = new DynamicCommandExceptionType(
            arg -> MessageComponentSerializer.message()
                    .serialize(Component.text("Missing required argument: " + arg, NamedTextColor.RED))
    );
    public static final String KEY_PERMISSION = InteractionKey.PERMISSION;

    @SuppressWarnings("deprecation")
    public static InteractionCore setup(PluginBootstrap bootstrap, BootstrapContext context, RegistrySource... registries) {
        var core = new InteractionCore();
        var adapter = new PaperAdapter(core);
        core.addComponents(
                bootstrap,
                adapter,
                context,
                PaperPermissionAdapter.INSTANCE,
                PaperResponseChain.INSTANCE
        );
        context.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, adapter);
        for (var registry : registries)
            core.register(registry);
        return core;
    }

    @Getter
    private final InteractionCore core;

    @Override
    public void run(@NonNull ReloadableRegistrarEvent<Commands> event) {
        var registrar = event.registrar();
        // Collects base names to warn on duplicates; a duplicate is still passed to
        // registerCommand, not skipped.
        var names = new HashSet<String>();
        for (var tree : core.getRegistered())
            for (var node : tree.getNodes()) {
                var baseName = node.getInteraction().value();
                if (!names.add(baseName))
                    log.warning("Invalid command nodes registered; multiple base nodes with same name are not supported yet! Affected base node: " + baseName);
                registerCommand(registrar, tree.getSource(), node);
            }
    }

    private void registerCommand(Commands registrar, RegistrySource source, InteractionNode node) {
        var annotation = node.getInteraction();
        var command = createCommandNode(node);
        // The description is passed as null when absent or equal to Description.Full.EMPTY,
        // otherwise as its lines; aliases come only from nodes that are Alias.Holder, else an
        // empty list.
        registrar.register(
                command,
                annotation.description() == null || annotation.description().equals(Description.Full.EMPTY)
                        ? null
                        : annotation.description().lines(),
                node instanceof Alias.Holder aliased ? aliased.findAliases().map(String::valueOf).toList() : Collections.emptyList()
        );
    }

    private LiteralCommandNode<CommandSourceStack> createCommandNode(InteractionNode node) {
        var builder = Commands.literal(node.getInteraction().value());
        // Every value defined under the permission key on this node; the checker demands all of
        // them.
        var permissions = node.getDefinitionValues(KEY_PERMISSION).toList();
        var permissionChecker = new CommandStackPermissionChecker(permissions);
        switch (node) {
            // Each child becomes a nested literal. The permission requirement is set inside the
            // loop, so it is applied once per child, and a group with no children carries none.
            case GroupNode group -> group.getChildren().forEach(child ->
                    builder.requires(permissionChecker).then(createCommandNode(child)));
            case MethodNode method -> {
                var executor = new CommandExecutor(method);

                // Walk state: parametersRequired turns false at the first optional parameter seen
                // from the end and stays false; child is the head of the chain built so far;
                // lastArgument is the argument of the final parameter, set once.
                var parametersRequired = true;
                RequiredArgumentBuilder<CommandSourceStack, ?> child = null;
                RequiredArgumentBuilder<CommandSourceStack, ?> lastArgument = null;
                // Parameters are taken last to first so each new argument can wrap the chain
                // already built for the parameters after it. Example: required (x, y) gives
                // literal -> x -> y with only y executable; with y optional, y, x and the literal
                // itself all execute, and x logs the warning below.
                for (var parameter : method.getParameters().reversed()) {
                    var annotation = parameter.getParameter();

                    if (parametersRequired) {
                        if (!annotation.required())
                            parametersRequired = false;
                    } else if (annotation.required()) {
                        log.warning(
                                "Parameter %s of node %s is marked as required; but preceded by not require Forcing it as not required!"
                                        .formatted(annotation.value(), method.getInteraction().value())
                        );
                    }

                    // The type comes from a matching PaperParameterAdapter; parameters without one
                    // are read as a single word.
                    var argType = PaperParameterAdapter.of(parameter)
                            .<ArgumentType<?>>map(it -> it.createArgumentType(parameter))
                            .orElseGet(StringArgumentType::word);
                    var arg = Commands.argument(annotation.value(), argType);
                    // Only declared completions replace the argument type's own suggestions.
                    if (annotation.completion().length > 0)
                        arg.suggests(new CommandStackSuggestionProvider(method, parameter));

                    // Once an optional parameter has been seen from the end, this argument may end
                    // the command, so it gets the permission check and the executor.
                    if (!parametersRequired)
                        arg.requires(permissionChecker).executes(executor);

                    if (lastArgument == null) {
                        // this is the start of the chain
                        child = lastArgument = arg.requires(permissionChecker).executes(executor);
                    } else {
                        // Later arguments are prepended: the current argument takes the chain so
                        // far as its child and becomes the new head.
                        if (child != null)
                            arg.then(child);
                        child = arg;
                    }
                }

                // child now holds the first parameter's argument, which heads the whole chain
                // under the literal.
                if (child != null)
                    builder.then(child);
                // With no parameters, or an optional first one, the literal itself runs the method.
                if (lastArgument == null || !parametersRequired)
                    builder.requires(permissionChecker).executes(executor);
            }
            default -> {
            }
        }

        return builder.build();
    }

    @SneakyThrows
    private @NonNull InteractionContext createInteractionContext(
            @Nullable CommandContext<CommandSourceStack> context,
            MethodNode method,
            boolean dryRun
    ) {
        // parameter values
        var parameters = new HashMap<ParameterNode, Object>();
        for (var node : method.getParameters()) {
            var annotation = node.getParameter();
            var name = annotation.value();
            Object value = null;
            try {
                @SuppressWarnings("rawtypes") var adapter = PaperParameterAdapter.of(node)
                        .orElse(PaperParameterAdapter.STRING_WORD);
                // Brigadier's getArgument throws IllegalArgumentException both for an argument
                // absent from the parsed input, with a message starting "No such argument", and
                // for one of another type; the check below tells these apart.
                var valueRaw = context == null ? null : context.getArgument(name, adapter.getArgumentRawType());

                value = adapter.convertRawValue(node, context, Unchecked.cast(valueRaw));
            } catch (IllegalArgumentException e) {
                // Outside a dry run, any other failure is wrapped and rethrown, a missing required
                // argument raises ERROR_MISSING_ARGUMENT, and a missing optional one stays null.
                if (!dryRun) {
                    if (!e.getMessage().startsWith("No such argument"))
                        throw new IllegalArgumentException("An underlying exception occurred when trying to obtain command argument " + name, e);
                    if (annotation.required())
                        throw ERROR_MISSING_ARGUMENT.create(name);
                }
            }
            var parserType = annotation.parser();
            // The base Parameter.Parser type marks "no parser". A custom parser gets the string
            // form; an omitted value stays null.
            if (parserType != null && !Parameter.Parser.class.equals(parserType) && value != null) {
                // The parser is instantiated through Activator for every value; if no instance is
                // produced or parse yields null, the value becomes null.
                var string = String.valueOf(value);
                //noinspection unchecked
                value = Activator.get(parserType)
                        .createInstance()
                        .blockOptional()
                        .map(it -> it.parse(string))
                        .orElse(null);
            }

            parameters.put(node, value);
        }

        // statically defined context definitions
        var definitions = new MultiValueMap<String, Object>();
        // Each definition expression is parsed by any JavaBaseTypeWrapper whose filter accepts its
        // string form; expressions that none accept or that fail to parse are dropped, and one key
        // can collect several values.
        for (var definition : method.getInteraction().definitions()) {
            for (var expr : definition.expr()) {
                var string = String.valueOf(expr);
                //noinspection unchecked
                JavaBaseTypeWrapper.VALUES.stream()
                        .filter(it -> it.getParseFilter().test(string))
                        .findAny()
                        .map(JavaBaseTypeWrapper::getParser)
                        .flatMap(parser -> parser.parse(string).blockOptional())
                        .ifPresent(value -> definitions.put(definition.key(), value));
            }
        }

        // The top-level map exposes the command source parts under fixed names only when a
        // Brigadier context exists, and every core component under its position as a string key.
        return new InteractionContext(
                this,
                core,
                method,
                new HashMap<String, Object>() {{ // top level context
                    if (context != null) {
                        var source = context.getSource();
                        put("source", source); // todo: do we need this?
                        put("sender", source.getSender());
                        put("executor", source.getExecutor());
                        put("location", source.getLocation());
                        put("command", context.getCommand());
                        put("input", context.getInput());
                    }
                    // The index counts components only, so the first component is under "0"
                    // whatever named entries were added above.
                    int index = 0;
                    for (var component : core.getComponents())
                        put(String.valueOf(index++), component); // note: keys are indexes
                }},
                Collections.unmodifiableMap(parameters),
                definitions.immutableCopy()
        );
    }

    /**
     * Brigadier command for one method node; it is an inner class so it can call
     * createInteractionContext. Syntax errors from building the context propagate out of run.
     */
    @Value
    private class CommandExecutor implements Command<CommandSourceStack> {
        MethodNode method;

        @Override
        public int run(CommandContext<CommandSourceStack> context) {
            var interaction = createInteractionContext(context, method, false);
            @SuppressWarnings("rawtypes") var chain = PaperResponseChain.INSTANCE;
            // Async: the method runs after the deferred response's future completes, and run
            // returns success at once, before the method has run.
            if (method.getInteraction().async()) {
                chain.deferResponse(interaction)
                        .thenApply($ -> method.invoke(interaction))
                        .thenAccept(response -> chain.handleResponse(interaction, response))
                        .exceptionally(t -> {
                            // A thrown Response, unwrapped from the stage's CompletionException, is
                            // shown as a reply, in red unless it already has a color.
                            if ((t instanceof CompletionException ? t.getCause() : t) instanceof Response response)
                                PaperResponseChain.INSTANCE.handleResponse(
                                        interaction,
                                        response.getColor() == null
                                                ? response.withColor(new Color(NamedTextColor.RED.value()))
                                                : response
                                );
                            else
                                log.log(java.util.logging.Level.SEVERE, "An error occurred during command execution", t);
                            // Returning null ends the recovered stage; nothing reads its value.
                            return null;
                        });

                return Command.SINGLE_SUCCESS;
            }

            // Sync: a Response thrown by the method becomes the result, in red when it has no
            // color; other exceptions leave run unhandled.
            Object result;
            try {
                result = method.invoke(interaction);
            } catch (Response response) {
                result = response.getColor() == null
                        ? response.withColor(new Color(NamedTextColor.RED.value())): response;
            }
            //noinspection unchecked
            chain.handleResponse(interaction, result);
            return Command.SINGLE_SUCCESS;
        }
    }

    /**
     * Suggestion source for a parameter with declared completions; the context is built as a dry
     * run, so arguments not yet typed or invalid do not abort suggesting.
     */
    @Value
    private class CommandStackSuggestionProvider implements SuggestionProvider<CommandSourceStack> {
        MethodNode method;
        ParameterNode parameter;

        @Override
        public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
            var interaction = createInteractionContext(context, method, true);
            // Each completion contributes its fixed strings and the option keys from a fresh
            // provider instance, which is given the text typed so far; null keys are dropped.
            Arrays.stream(parameter.getParameter().completion())
                    .flatMap(completion -> Stream.concat(Arrays.stream(completion.strings()),
                            Activator.get(completion.provider())
                                    .createInstance()
                                    .blockOptional()
                                    .stream()
                                    .flatMap(provider -> provider.findCompletionOptions(interaction, parameter, builder.getRemaining()))
                                    .map(Completion.Option::key)
                    ))
                    .filter(Objects::nonNull) // yes, this can happen
                    .map(CharSequence::toString)
                    .forEach(builder::suggest);

            return builder.buildFuture();
        }
    }

    /**
     * Brigadier requirement: the executor is checked when present, else the sender. Operators
     * always pass; others need every listed permission, and an empty list lets everyone through.
     */
    private record CommandStackPermissionChecker(List<String> permissions) implements Predicate<CommandSourceStack> {
        @Override
        public boolean test(CommandSourceStack stack) {
            var runner = Objects.requireNonNullElse(stack.getExecutor(), stack.getSender());
            return runner.isOp() || permissions.stream().allMatch(runner::hasPermission);
        }
    }
}
