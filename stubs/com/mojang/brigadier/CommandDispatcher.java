// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

// Parses input along the command tree, runs the command it reaches and completes partial input.
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        var reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1)
                throw parse.getExceptions().values().iterator().next();
            throw reader.error(parse.getContext().getNodes().isEmpty() ? "Unknown command" : "Incorrect argument for command");
        }
        var command = parse.getContext().getCommand();
        // This text differs from Brigadier's, which reports "Unknown command".
        if (command == null)
            throw reader.error("Unknown or incomplete command");
        return command.run(parse.getContext());
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), new CommandContext<>(source, input));
    }

    // A literal matching the next word is the only candidate; otherwise every argument child is
    // tried. Nodes the source may not use are skipped. Of the readings, one that used up the input
    // without errors wins.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, CommandContext<S> context) {
        var start = reader.getCursor();
        var word = reader.getRemaining().split(" ", 2)[0];
        var literals = node.getChildren().stream().filter(it -> it instanceof LiteralCommandNode && it.getName().equals(word)).toList();
        var errors = new LinkedHashMap<CommandNode<S>, CommandSyntaxException>();
        ParseResults<S> best = null;
        for (var child : literals.isEmpty() ? node.getChildren().stream().filter(it -> !(it instanceof LiteralCommandNode)).toList() : literals) {
            if (!child.canUse(context.getSource()))
                continue;
            var childContext = context.copy();
            var childReader = new StringReader(reader.getString());
            childReader.setCursor(start);
            try {
                child.parse(childReader, childContext);
                if (childReader.canRead() && childReader.peek() != ' ')
                    throw childReader.error("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ParseResults<S> result;
            if (childReader.canRead(2)) {
                childReader.skip();
                result = parseNodes(child, childReader, childContext);
            } else result = new ParseResults<>(childContext, childReader, Map.of());
            if (best == null || rank(result) < rank(best))
                best = result;
        }
        return best != null ? best : new ParseResults<>(context, reader, errors);
    }

    private int rank(ParseResults<S> result) {
        return (result.getReader().canRead() ? 2 : 0) + (result.getExceptions().isEmpty() ? 0 : 1);
    }

    // Completes the input at its end: the children of the last node that ends before the cursor,
    // or of the parent of the node the cursor is in, suggest for the text from there on.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        var context = parse.getContext();
        var input = parse.getReader().getString();
        var cursor = input.length();
        CommandNode<S> parent = root;
        var start = 0;
        for (var parsed : context.getNodes()) {
            if (parsed.start() <= cursor && cursor <= parsed.end()) {
                start = parsed.start();
                break;
            }
            parent = parsed.node();
            start = parsed.end() + 1;
        }
        var futures = new ArrayList<CompletableFuture<Suggestions>>();
        for (var child : parent.getChildren()) {
            if (!child.canUse(context.getSource()))
                continue;
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException ignored) {
                // a child that cannot suggest here is left out
            }
        }
        // Suggestions are concatenated in child order here. Brigadier merges them, removing
        // duplicates and sorting.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new))
                .thenApply($ -> new Suggestions(futures.stream().flatMap(it -> it.join().getList().stream()).toList()));
    }
}
