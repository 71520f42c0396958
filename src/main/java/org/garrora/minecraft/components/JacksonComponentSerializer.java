/*
 * Jackson converter that writes a component as Adventure's JSON string form; getInputType and
 * getOutputType declare Component in and String out so Jackson can apply it when serializing.
 */
package org.garrora.minecraft.components;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;

import lombok.Value;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.json.JSONComponentSerializer;

@Value
public class JacksonComponentSerializer implements Converter<Component, String> {
    @Override
    public String convert(Component component) {
        return JSONComponentSerializer.json().serialize(component);
    }

    @Override
    public JavaType getInputType(TypeFactory typeFactory) {
        return typeFactory.constructType(Component.class);
    }

    @Override
    public JavaType getOutputType(TypeFactory typeFactory) {
        return typeFactory.constructType(String.class);
    }
}
