/*
 * Reads a player from JSON, accepting the id under uuid or id and the name under name or username,
 * and builds a NativePlayer from them.
 */
package org.garrora.minecraft.player;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.UUID;
import java.util.regex.Pattern;

public class JacksonPlayerDeserializer extends JsonDeserializer<Player> {
    // The profile service writes ids as 32 hex digits without dashes.
    private static final Pattern UNDASHED = Pattern.compile("(\\p{XDigit}{8})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{12})");

    @Override
    public Player deserialize(JsonParser json, DeserializationContext context) throws IOException {
        JsonNode node = context.readTree(json);
        // The uuid field wins when both exist; with neither, path yields empty text, which
        // UUID.fromString rejects. A run of 32 hex digits is dashed 8-4-4-4-12 first, so
        // 0123456789abcdef0123456789abcdef becomes 01234567-89ab-cdef-0123-456789abcdef; a dashed
        // id holds no such run and passes unchanged.
        var uuid = (node.has("uuid") ? node.get("uuid") : node.path("id")).asText();
        // displayName is not read; a missing name stays null.
        return new NativePlayer(UUID.fromString(UNDASHED.matcher(uuid).replaceFirst("$1-$2-$3-$4-$5")),
                (node.has("name") ? node.get("name") : node.path("username")).textValue());
    }
}
