/*
 * A reply that can be thrown as well as returned: it is an unchecked exception whose message is
 * its text. Only of builds one from outside, filling the content alone, and withColor gives a copy
 * that differs in color.
 */
package org.garrora.interaction.model;

import java.awt.Color;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.With;

import org.jspecify.annotations.Nullable;

/**
 * A reply, thrown or returned by an interaction; a response chain turns it into its own form.
 */
@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class Response extends RuntimeException {
    private final @Nullable String title;
    private final @Nullable String content;
    @With
    private final @Nullable Color color;
    private final @Nullable String url;
    private final List<Detail> details;
    private final @Nullable String footnote;
    private final @Nullable String author;
    private final @Nullable String imageUrl;

    /**
     * Title, color, url, footnote, author and image stay null, and the details list is empty.
     */
    public static Response of(String text) {
        return new Response(null, text, null, null, List.of(), null, null, null);
    }

    @Override
    public String getMessage() {
        // Null when no content was set, since no message is handed to the superclass.
        return content;
    }

    public record Detail(String name, String description) {
    }
}
