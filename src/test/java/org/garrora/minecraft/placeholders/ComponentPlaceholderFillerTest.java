/*
 * Checks that the placeholder filler replaces %name% tokens in a component and in its children.
 * One case goes through the PlaceholderAPI adapter on a running server; the other goes through the
 * fallback adapter with a local placeholder. The fallback case shows that name matching ignores
 * case and that unknown tokens are kept as written.
 */
package org.garrora.minecraft.placeholders;

import java.nio.file.Path;

import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.garrora.api.component.Component;
import org.garrora.minecraft.player.BukkitPlayer;
import org.garrora.minecraft.player.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServerTest;

import static net.kyori.adventure.text.Component.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ComponentPlaceholderFillerTest {
    @TempDir
    Path data;

    static String plain(ComponentLike component) {
        return PlainTextComponentSerializer.plainText().serialize(component.asComponent());
    }

    // F7 with PlaceholderAPI: tokens in a component and its children are set through the plugin's expansion.
    @Test
    void fillsThroughPlaceholderApi() throws Exception {
        // Starts a server with one operator who toggles the fly permission, so the expansion
        // reports fly as true and build as false for that player.
        StandInServerTest.run(data, "Steve /userpermission toggle fly\n", "--op", "Steve");
        Player steve = new BukkitPlayer(Bukkit.getOnlinePlayers().iterator().next());
        var filled = new ComponentPlaceholderFiller(new BukkitPlaceholderAdapter())
                .apply(text("fly %permissiontoggle_node_fly%").append(text(", build %permissiontoggle_node_build%")), steve);
        assertEquals("fly true, build false", plain(filled));
    }

    // F7 with the fallback: names match ignoring case, values go in as plain text, unknown tokens stay.
    @Test
    void fillsThroughFallback() {
        // A placeholder named "x" that yields "10" whatever the context or player.
        var ten = new Placeholder() {
            @Override
            public String getName() {
                return "x";
            }

            @Override
            public ComponentLike apply(Component context, Player player) {
                return text("10");
            }
        };
        // A null player is passed because this placeholder ignores it; %X% matches "x" despite its
        // case, and %y% has no placeholder, so it stays as written.
        var filled = new ComponentPlaceholderFiller(new FallbackPlaceholderAdapter(null, ten))
                .apply(text("a %x% b %X% %y%"), null);
        assertEquals("a 10 b 10 %y%", plain(filled));
    }
}
