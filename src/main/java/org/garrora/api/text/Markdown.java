package org.garrora.api.text;

import java.util.regex.Pattern;

import lombok.Getter;

/**
 * Markdown decorations; each wraps text in its marker, the spoiler standing for obfuscated text.
 */
@Getter
public enum Markdown implements TextDecoration {
    @Bold BOLD("**"),
    @Italic ITALIC("*"),
    @Underline UNDERLINE("__"),
    @Strikethrough STRIKETHROUGH("~~"),
    @Obfuscation SPOILER("||");

    private final String prefix;
    private final String suffix;
    private final ExtractorPattern pattern;

    /**
     * Quoting makes *, _, ~ and | literal. The group needs at least one character, so a marker
     * pair with nothing between is not a match.
     */
    Markdown(String marker) {
        this.prefix = this.suffix = marker;
        // The closing marker must not be followed by its own character, so "***a***" closes
        // after the last star.
        this.pattern = new ExtractorPattern("%1$s(.+?)%1$s(?!%2$s)"
                .formatted(Pattern.quote(marker), Pattern.quote(marker.substring(0, 1))));
    }
}
