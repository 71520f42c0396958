// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier.suggestion;

// Text that replaces the input from the builder's start to its end.
public record Suggestion(String text) {
    public String getText() {
        return text;
    }
}
