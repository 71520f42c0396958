/*
 * Writes a Player as a JSON object with uuid, name and displayName, where the display name is a
 * component converted by JacksonComponentSerializer and embedded as raw JSON.
 */
package org.garrora.minecraft.player;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.garrora.minecraft.components.JacksonComponentSerializer;

public class JacksonPlayerSerializer extends JsonSerializer<Player> {
    @Override
    public void serialize(Player value, JsonGenerator json, SerializerProvider serializers) throws IOException {
        json.writeStartObject();
        json.writeFieldName("uuid");
        json.writeString(value.getUuid().toString());
        json.writeFieldName("name");
        json.writeString(value.getName());
        json.writeFieldName("displayName");
        var component = value.getDisplayName();
        // A null display name becomes JSON null; otherwise the converted text goes out unescaped,
        // so it must already be valid JSON.
        if (component != null) {
            var text = new JacksonComponentSerializer().convert(component.asComponent());
            json.writeRawValue(new SerializedString(text));
        } else json.writeNull();
        json.writeEndObject();
    }
}
