/*
 * Jackson converter that builds an Adventure component from a JSON node; getInputType and
 * getOutputType tell Jackson it reads JsonNode and produces Component.
 */
package org.garrora.minecraft.components;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;

import lombok.Value;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.json.JSONComponentSerializer;

import static org.garrora.minecraft.components.MixedLegacyComponentSerializer.mixedLegacy;

@Value
public class JacksonComponentDeserializer implements Converter<JsonNode, Component> {
    @Override
    public Component convert(JsonNode data) {
        // A scalar node such as "&aHi" is read through asText as legacy text with & or § codes;
        // any other node is written back to JSON text and parsed by Adventure's JSON serializer.
        return data.isValueNode() ? mixedLegacy().deserialize(data.asText())
                : JSONComponentSerializer.json().deserialize(data.toPrettyString());
    }

    @Override
    public JavaType getInputType(TypeFactory typeFactory) {
        return typeFactory.constructType(JsonNode.class);
    }

    @Override
    public JavaType getOutputType(TypeFactory typeFactory) {
        return typeFactory.constructType(Component.class);
    }
}
