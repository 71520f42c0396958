// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier.suggestion;

// Text that replaces the input from start to its end.
public record Suggestion(int start, String text) {
    public String getText() {
        return text;
    }
}
