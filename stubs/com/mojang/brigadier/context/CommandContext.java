// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// What parsing found: the source, the parsed nodes and arguments, and the command to run.
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final List<ParsedCommandNode<S>> nodes;
    private Command<S> command;

    public CommandContext(S source, String input) {
        this(source, input, new HashMap<>(), new ArrayList<>(), null);
    }

    private CommandContext(S source, String input, Map<String, Object> arguments, List<ParsedCommandNode<S>> nodes, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.nodes = nodes;
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<ParsedCommandNode<S>> getNodes() {
        return nodes;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name))
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        var value = arguments.get(name);
        // Unlike Brigadier, which maps a primitive class such as int.class to its wrapper before
        // this check, the stub tests clazz.isInstance, so asking for int.class throws even when an
        // Integer was stored.
        if (!clazz.isInstance(value))
            throw new IllegalArgumentException("Argument '%s' is defined as %s, not %s".formatted(name, value.getClass().getSimpleName(), clazz));
        return clazz.cast(value);
    }

    public CommandContext<S> copy() {
        return new CommandContext<>(source, input, new HashMap<>(arguments), new ArrayList<>(nodes), command);
    }

    public void withArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public void withNode(CommandNode<S> node, int start, int end) {
        nodes.add(new ParsedCommandNode<>(node, start, end));
        command = node.getCommand();
    }
}
