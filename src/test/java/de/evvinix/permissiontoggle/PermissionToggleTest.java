/*
 * Drives the PermissionToggle plugin through scripted server runs and checks the console output,
 * the data left for each user and the permissions the plugin registers. Each run takes the data
 * folder, a script of lines and command-line flags, and returns the captured output. Lines
 * starting with "[server]" come from the server; the rest are replies to a player or their tab
 * completions.
 */
package de.evvinix.permissiontoggle;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.node.types.MetaNode;
import net.luckperms.api.node.types.PermissionNode;

import org.bukkit.Bukkit;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;
import org.garrora.api.function.Streams;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.StandInServerTest.player;
import static standin.StandInServerTest.run;
import static standin.StandInServerTest.user;

// P2 to P7, run in the stand-in server as the README starts it.
class PermissionToggleTest {
    /**
     * A fresh folder for each test; the plugin's config.yml is written into it.
     */
    @TempDir
    Path data;

    @Test
    void enableWritesDefaultConfigAndRegistersAccessPermissions() throws Exception {
        // An empty script only starts and stops the server, so the output holds just the enable
        // message.
        assertTrue(run(data, "").toString().contains("[server] Enabled PermissionToggle v1.0.0, commands: /userpermission"));
        assertTrue(Files.readString(data.resolve("config.yml")).contains("nodes:"));
        // The default configuration must contain a fly node, since its access permission is looked
        // up here; OP as default lets operators use every node.
        var access = Bukkit.getPluginManager().getPermission(PermissionToggle.FRAGMENT_NODE + "fly");
        assertEquals(PermissionDefault.OP, access.getDefault());

        // The same start without LuckPerms must fail the enable.
        assertTrue(run(data, "", "--without", "LuckPerms").toString()
                .contains("[server] Error occurred while enabling PermissionToggle v1.0.0: LuckPerms was not found"));
    }

    @Test
    void listToggleCompleteAndPlaceholders() throws Exception {
        // Build copies both server and world into its context, while fly falls back to the
        // top-level copy of server only.
        Files.writeString(data.resolve("config.yml"), """
                nodes:
                  fly:
                    description: Lets you fly
                    permissions: [essentials.fly]
                  Build:
                    description: Build here
                    permissions: [essentials.build, essentials.break]
                    context:
                      copy: [server, world]
                context:
                  copy: [server]
                """);
        // A script line is a player name followed by a command, "tab" followed by text to
        // complete, or "grant" with a name and a permission. Steve is an operator and the server
        // is named lobby.
        var out = run(data, """
                Steve /userpermission toggle fly
                Steve /userpermission list
                Steve %permissiontoggle_node_fly% %permissiontoggle_node_Build% %permissiontoggle_node_nope%
                Steve /userpermission toggle Build
                Steve /userpermission toggle Build
                Steve /userpermission toggle nope
                Steve tab /userpermission toggle\s
                Alex /userpermission list
                Alex tab /userpermission\s
                grant Alex permissiontoggle.use
                Alex /userpermission list
                Alex /userpermission toggle fly
                grant Alex permissiontoggle.access.node.fly
                Alex tab /userpermission toggle\s
                """, "--op", "Steve", "--server", "lobby");
        // The placeholders read true false false: fly is on, Build is still off and an unknown
        // node gives false. Alex first lacks permissiontoggle.use, so the command is unknown and
        // completion is empty; with it he sees no nodes and cannot toggle fly until he gets that
        // node's access permission.
        assertEquals(List.of(
                "Steve: Node fly was toggled and is now on",
                "Steve: Lets you fly",
                "Steve: Available toggleable permissions:",
                "Steve: - fly: Lets you fly (on)",
                "Steve: - Build: Build here (off)",
                "Steve: true false false",
                "Steve: Node Build was toggled and is now on",
                "Steve: Build here",
                "Steve: Node Build was toggled and is now off",
                "Steve: Build here",
                "Steve: Node with name nope could not be found",
                "Steve tab: Build fly",
                "Alex: Unknown command",
                "Alex: userpermission list<--[HERE]",
                "Alex tab: ",
                "Alex: Available toggleable permissions:",
                "Alex: - <none>",
                "Alex: Insufficient permissions",
                "Alex tab: fly"), out.toString(StandardCharsets.UTF_8).lines()
                .filter(line -> !line.startsWith("[server]")).toList());

        // The marker lives in the server context, each node's permissions in its own context, else
        // in the configuration's.
        var server = ImmutableContextSet.builder().add("server", "lobby").build();
        // The context Build's permissions are stored in, from its copy of server and world.
        var world = ImmutableContextSet.builder().add("server", "lobby").add("world", "world").build();
        var nodes = user("Steve").data().toCollection();
        // Each meta node's value names a toggle node and its flag whether it is on; Build is false
        // after two toggles.
        assertEquals(Map.of("fly", true, "Build", false), nodes.stream()
                .flatMap(Streams.cast(MetaNode.class))
                .peek(meta -> assertEquals(server, meta.getContexts()))
                .collect(Collectors.toMap(MetaNode::getMetaValue, MetaNode::getValue)));
        // Build's permission entries remain after it was toggled off; the checks below show only
        // fly's permission takes effect.
        assertEquals(Map.of("essentials.fly", server, "essentials.build", world, "essentials.break", world), nodes.stream()
                .flatMap(Streams.cast(PermissionNode.class))
                .collect(Collectors.toMap(PermissionNode::getPermission, PermissionNode::getContexts)));
        assertTrue(player("Steve").hasPermission("essentials.fly"));
        assertFalse(player("Steve").hasPermission("essentials.build"));
        // Each node is advertised under the name its placeholder is looked up by.
        assertEquals(List.of("permissiontoggle_node_fly", "permissiontoggle_node_Build"),
                JavaPlugin.getPlugin(PermissionToggle.class).getPlaceholderExpansion().getPlaceholders());
        // Alex never toggled successfully, so no marker was stored for him.
        assertFalse(user("Alex").data().toCollection().stream().anyMatch(MetaNode.class::isInstance));
    }
}
