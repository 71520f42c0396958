/*
 * Renders interaction results as Adventure components and sends them to the Audience components of
 * the context. Plain objects convert by type: null to an empty component, components as they are,
 * ComponentLike through asComponent, anything else as its String.valueOf text. A Response is
 * assembled field by field.
 */
package org.garrora.minecraft.interaction.paper;

import lombok.extern.java.Log;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.garrora.annotations.component.Instance;
import org.garrora.interaction.component.response.ResponseChain;
import org.garrora.interaction.model.InteractionContext;
import org.garrora.interaction.model.Response;
import org.jspecify.annotations.NonNull;

@Log
public enum PaperResponseChain implements ResponseChain<Component> {
    @Instance INSTANCE;

    @Override
    public Class<Component> getResponseType() {
        return Component.class;
    }

    @Override
    public void sendResponse(InteractionContext context, Component response) {
        // distinct means an audience found more than once gets the message once.
        context.streamAllComponents(Audience.class)
                .distinct()
                .forEach(audience -> audience.sendMessage(response));
    }

    @Override
    public @NonNull Component convertResponse(Object object) {
        return switch (object) {
            case null -> Component.empty();
            case Component component -> component;
            case ComponentLike componentLike -> componentLike.asComponent();
            default -> Component.text(String.valueOf(object));
        };
    }

    @Override
    public @NonNull Component convertResponse(Response res) {
        var component = Component.text();

        if (res.getContent() != null)
            component.content(res.getContent());

        if (res.getColor() != null)
            component.color(TextColor.color(res.getColor().getRGB()));

        if (res.getUrl() != null)
            component.hoverEvent(HoverEvent.showText(Component.text(res.getUrl())))
                    .clickEvent(ClickEvent.openUrl(res.getUrl()));

        // Each detail follows the content on its own line as "- [name] description", and the
        // footnote comes last in italics.
        for (var detail : res.getDetails())
            component.append(
                    Component.text("\n- [%s] %s".formatted(detail.name(), detail.description()))
            );

        if (res.getFootnote() != null)
            component.append(Component.text("\n" + res.getFootnote(), null, TextDecoration.ITALIC));

        // The title becomes a new unstyled parent text with the body appended as its child, so the
        // body's color, hover and click apply to the body only.
        if (res.getTitle() != null)
            component = Component.text(res.getTitle()).append(component).toBuilder();
        // Author and image have no chat form here and are only logged.
        if (res.getAuthor() != null)
            log.warning("Cannot apply response author: " + res.getAuthor());
        if (res.getImageUrl() != null)
            log.warning("Cannot apply response image url: " + res.getImageUrl());

        return component.build();
    }
}
