// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

// Suggestions without duplicates, sorted ignoring case.
public final class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(Collection<Suggestion> suggestions) {
        var unique = new TreeMap<String, Suggestion>(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()));
        suggestions.forEach(it -> unique.putIfAbsent(it.text(), it));
        this.list = List.copyOf(unique.values());
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public List<Suggestion> getList() {
        return list;
    }
}
