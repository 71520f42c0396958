/*
 * Starts a server where one operator toggles fly and a second player only joins. It then checks
 * that the adapter lists both in join order with their permission states, and that a permission
 * broadcast reaches only the permitted player.
 */
package org.garrora.minecraft.player;

import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.util.TriState;

import org.garrora.minecraft.audience.PermissionBroadcast;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServerTest;

import static net.kyori.adventure.text.Component.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

class BukkitPlayerAdapterTest {
    @TempDir
    Path data;

    // F10: the adapter lists the online players with their permission state; a broadcast reaches
    // only the players holding its permission.
    @Test
    void listsPlayersAndBroadcastsByPermission() throws Exception {
        var out = StandInServerTest.run(data, "Steve /userpermission toggle fly\nAlex\n", "--op", "Steve");
        var adapter = new BukkitPlayerAdapter();
        var players = adapter.getCurrentPlayers().collectList().block();
        assertEquals(List.of("Steve", "Alex"), players.stream().map(BukkitPlayer::getName).toList());
        // The toggling player has the node set to true; the other never had it set, which gives
        // NOT_SET rather than FALSE.
        assertEquals(TriState.TRUE, adapter.getPermissionState(players.get(0), "essentials.fly"));
        assertEquals(TriState.NOT_SET, adapter.getPermissionState(players.get(1), "essentials.fly"));
        // Clears the startup output so that only the broadcast's lines are compared.
        out.reset();
        new PermissionBroadcast("essentials.fly").sendMessage(text("hi"));
        assertEquals("Steve: hi", out.toString().strip());
    }
}
