// Stand-in for the Paper API (not served from a registry): only the members this project and the stand-in server call.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.Message;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.ComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

// Turns components into Brigadier messages and back; a message made here keeps its component.
public interface MessageComponentSerializer extends ComponentSerializer<Component, Component, Message> {
    MessageComponentSerializer INSTANCE = new MessageComponentSerializer() {
        @Override
        public Component deserialize(Message input) {
            return input instanceof ComponentMessage message ? message.component() : Component.text(input.getString());
        }

        @Override
        public Message serialize(Component component) {
            return new ComponentMessage(component);
        }
    };

    static MessageComponentSerializer message() {
        return INSTANCE;
    }

    record ComponentMessage(Component component) implements Message {
        @Override
        public String getString() {
            return PlainTextComponentSerializer.plainText().serialize(component);
        }
    }
}
