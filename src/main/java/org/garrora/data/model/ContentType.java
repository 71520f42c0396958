/*
 * Models a media type as type, subtype, optional suffix, parameters and file extensions, and keeps
 * a registry of every instance built. Each construction adds itself to the concurrent set behind
 * VALUES: the constants, builder calls and parse all do this. forExtension searches that set.
 * parse splits header-style text into these parts and toString writes them back. Equality and
 * hashing ignore file extensions.
 */
package org.garrora.data.model;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Builder;
import lombok.Singular;
import lombok.Value;

import org.garrora.api.text.WrappedCharSequence;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

@Value
@Builder(builderClassName = "Builder")
public class ContentType implements WrappedCharSequence {
    /**
     * Must stay declared above the constants, because static fields initialise in source order and
     * each constant's constructor adds to this set. Being keyed by equals, it keeps the first of
     * several equal instances, so parsing the same text again adds nothing.
     */
    private static final Set<ContentType> values = ConcurrentHashMap.newKeySet();
    public static final Set<ContentType> VALUES = Collections.unmodifiableSet(values);
    public static final ContentType MIXED = builder()
            .type("multipart")
            .subtype("mixed")
            .build();
    public static final ContentType RELATED = builder()
            .type("multipart")
            .subtype("related")
            .build();
    public static final ContentType ALTERNATIVE = builder()
            .type("multipart")
            .subtype("alternative")
            .build();
    public static final ContentType FORM_DATA = builder()
            .type("multipart")
            .subtype("form-data")
            .build();
    public static final ContentType URL_ENCODED_FORM_DATA = builder()
            .type("application")
            .subtype("x-www-form-urlencoded")
            .build();

    // common application types
    public static final ContentType OCTET_STREAM = builder()
            .type("application")
            .subtype("octet-stream")
            .build();
    public static final ContentType JAVASCRIPT = builder()
            .type("application")
            .subtype("javascript")
            .build();
    public static final ContentType JSON = builder()
            .type("application")
            .subtype("json")
            .build();
    public static final ContentType PDF = builder()
            .type("application")
            .subtype("pdf")
            .build();
    public static final ContentType SQL = builder()
            .type("application")
            .subtype("sql")
            .build();
    public static final ContentType XML = builder()
            .type("application")
            .subtype("xml")
            .build();
    public static final ContentType ZIP = builder()
            .type("application")
            .subtype("zip")
            .build();

    // common audio types
    public static final ContentType MPEG = builder()
            .type("audio")
            .subtype("mpeg")
            .build();
    public static final ContentType OGG = builder()
            .type("audio")
            .subtype("ogg")
            .build();

    // common image types
    public static final ContentType APNG = builder()
            .type("image")
            .subtype("apng")
            .build();
    public static final ContentType GIF = builder()
            .type("image")
            .subtype("gif")
            .build();
    public static final ContentType JPEG = builder()
            .type("image")
            .subtype("jpeg")
            .build();
    public static final ContentType PNG = builder()
            .type("image")
            .subtype("png")
            .build();
    /**
     * Its subtype is the whole "svg+xml" with no suffix. parse("image/svg+xml") instead yields
     * subtype "svg" and suffix "xml", so the two are not equal.
     */
    public static final ContentType SVG = builder()
            .type("image")
            .subtype("svg+xml")
            .build();

    // common text types
    public static final ContentType PLAINTEXT = builder()
            .type("text")
            .subtype("plain")
            .build();
    public static final ContentType HTML = builder()
            .type("text")
            .subtype("html")
            .build();
    public static final ContentType PHP = builder()
            .type("text")
            .subtype("php")
            .build();
    public static final ContentType CSS = builder()
            .type("text")
            .subtype("css")
            .build();
    public static final ContentType CSV = builder()
            .type("text")
            .subtype("csv")
            .build();

    @NonNull String type;
    @NonNull String subtype;
    @Nullable String suffix;
    @Singular Map<String, String> parameters;
    @Singular Set<String> fileExtensions;

    /**
     * Example: "application/ld+json; charset=utf-8; profile=x" gives type "application", subtype
     * "ld", suffix "json" and parameters charset=utf-8 and profile=x. Keys lose leading space
     * only, and values keep any space before the next ';'.
     */
    public static ContentType parse(@NonNull String string)
            throws FormatException {
        var builder = builder();
        final var original = string;

        var index = string.indexOf('/');

        // throw error on malformed input
        if (index == -1)
            throw new FormatException(original, "illegal format");
        builder.type(string.substring(0, index));

        string = string.substring(index + 1);
        // Only a '+' before the first ';' starts a suffix; one inside a parameter value does not.
        index = string.indexOf('+');
        final var hasSuffix = index != -1 && string.lastIndexOf(';', index) == -1;
        if (!hasSuffix)
            index = string.indexOf(';');
        if (index == -1)
            index = string.length();
        builder.subtype(string.substring(0, index));

        // From here string starts after the '+' and the suffix runs to the next ';' or the end.
        // index stays on that ';' for the parameter loop.
        if (hasSuffix && index < string.length()) {
            string = string.substring(index + 1);
            index = string.indexOf(';');
            if (index == -1)
                index = string.length();
            builder.suffix(string.substring(0, index));
        }

        // Each pass starts with index on the ';' that ended the previous piece and skips it. The
        // loop stops once a value has run to the end of the string.
        while (index < string.length()) {
            string = string.substring(index + 1).trim();
            index = string.indexOf('=');
            // A piece without '=' fails the whole parse. This includes the empty piece left by a
            // trailing "; ", as in "text/plain; ".
            if (index == -1)
                throw new FormatException(original, "invalid parameter format");
            var key = string.substring(0, index);
            string = string.substring(index + 1);
            index = string.indexOf(';');
            if (index == -1)
                index = string.length();
            builder.parameter(key, string.substring(0, index));
        }

        return builder.build();
    }

    /**
     * Searches every instance registered so far, parsed ones included, matching an extension or
     * the subtype without regard to case. If several match, findAny may return any of them. The
     * constants carry no extensions, so for them only the subtype counts: "PNG" finds PNG, while
     * "jpg" finds none of them.
     */
    public static Optional<ContentType> forExtension(String extension) {
        return values.stream()
                .filter(ct -> ct.fileExtensions.stream().anyMatch(extension::equalsIgnoreCase)
                        || ct.subtype.equalsIgnoreCase(extension))
                .findAny();
    }

    /**
     * Every build() call goes through here, whether from parse, a caller or a constant, so each
     * new instance is registered before it is returned.
     */
    private ContentType(@NonNull String type, @NonNull String subtype, @Nullable String suffix, Map<String, String> parameters, Set<String> fileExtensions) {
        this.type = type;
        this.subtype = subtype;
        this.suffix = suffix;
        this.parameters = parameters;
        this.fileExtensions = fileExtensions;

        values.add(this);
    }

    /**
     * Returns one of the file extensions. With none, it falls back to the suffix, which may be
     * null.
     */
    public String getExtension() {
        return fileExtensions.stream()
                        .findAny()
                        .orElse(suffix);
    }

    /**
     * Lookup is case-sensitive on the key's text. A Key constant works through its lower-case
     * toString, e.g. Key.CHARSET looks up "charset".
     */
    public Optional<String> getParameter(@NonNull CharSequence key) {
        return Optional.ofNullable(parameters.get(key.toString()));
    }

    /**
     * File extensions are left out here and in equals, so types that differ only in extensions are
     * equal and share one registry entry.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, subtype, suffix, parameters);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentType other
                && (this.type.equals(other.type)
                && this.subtype.equals(other.subtype)
                && Objects.equals(this.suffix, other.suffix)
                && this.parameters.equals(other.parameters));
    }

    /**
     * Writes the parts in the layout parse reads, joining parameters with "; " in the map's order,
     * e.g. "application/ld+json; charset=utf-8".
     */
    @Override
    public @NonNull String toString() {
        var sb = new StringBuilder().append(type).append('/').append(subtype);
        if (suffix != null)
            sb.append('+').append(suffix);
        for (var parameter : parameters.entrySet())
            sb.append("; ").append(parameter.getKey()).append('=').append(parameter.getValue());
        return sb.toString();
    }

    public enum Key implements WrappedCharSequence {
        CHARSET,
        BOUNDARY,
        NAME, // Content-Disposition: form-data; name
        PROFILE, // "used to indicate a specific format of the media type"
        VERSION, // "used to indicate a specific version of the media type"
        ;

        @Override
        public @NonNull String toString() {
            return name().toLowerCase();
        }
    }

    /**
     * It is unchecked, and its private constructor means only this class creates it.
     */
    public static class FormatException extends IllegalArgumentException {
        private FormatException(String string, String detail) {
            super("Not a valid Content-Type: " + string + " (" + detail + ")");
        }
    }
}
