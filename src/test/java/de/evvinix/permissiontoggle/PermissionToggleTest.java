package de.evvinix.permissiontoggle;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.types.MetaNode;
import net.luckperms.api.node.types.PermissionNode;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionDefault;
import org.garrora.api.function.Streams;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// P2 to P5 and P7, run in the stand-in server as the README starts it.
class PermissionToggleTest {
    @TempDir
    Path data;

    // Feeds the input to the server; a line "grant <player> <permission>" gives a player who has
    // joined that permission in LuckPerms first. Returns what the server printed.
    private List<String> run(String input, String... options) throws Exception {
        var lines = input.lines().iterator();
        var in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                while (lines.hasNext()) {
                    var line = lines.next();
                    if (!line.startsWith("grant "))
                        return line;
                    var grant = line.split(" ");
                    user(grant[1]).data().add(PermissionNode.builder(grant[2]).build());
                }
                return null;
            }
        };
        var out = new ByteArrayOutputStream();
        var args = new java.util.ArrayList<>(List.of("--data", data.toString()));
        args.addAll(List.of(options));
        StandInServer.run(args.toArray(String[]::new), in, new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private static Player player(String name) {
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findAny().orElseThrow();
    }

    private static User user(String name) {
        return LuckPermsProvider.get().getUserManager().getUser(player(name).getUniqueId());
    }

    @Test
    void enableWritesDefaultConfigAndRegistersAccessPermissions() throws Exception {
        assertTrue(run("").contains("[server] Enabled PermissionToggle v1.0.0, commands: /userpermission"));
        assertTrue(Files.readString(data.resolve("config.yml")).contains("nodes:"));
        var access = Bukkit.getPluginManager().getPermission(PermissionToggle.FRAGMENT_NODE + "fly");
        assertEquals(PermissionDefault.OP, access.getDefault());

        assertTrue(run("", "--without", "LuckPerms")
                .contains("[server] Error occurred while enabling PermissionToggle v1.0.0: LuckPerms was not found"));
    }

    @Test
    void listToggleCompleteAndPlaceholders() throws Exception {
        Files.writeString(data.resolve("config.yml"), """
                nodes:
                  fly:
                    description: Lets you fly
                    permissions: [essentials.fly]
                  build:
                    description: Build here
                    permissions: [essentials.build, essentials.break]
                    context:
                      copy: [server, world]
                context:
                  copy: [server]
                """);
        var lines = run("""
                Steve %permissiontoggle_node_fly%
                Steve /userpermission toggle fly
                Steve /userpermission list
                Steve %permissiontoggle_node_fly% %permissiontoggle_node_build% %permissiontoggle_node_nope%
                Steve /userpermission toggle build
                Steve /userpermission toggle build
                Steve /userpermission toggle nope
                Steve tab /userpermission toggle\s
                Alex
                grant Alex permissiontoggle.use
                Alex /userpermission list
                Alex /userpermission toggle fly
                grant Alex permissiontoggle.access.node.fly
                Alex tab /userpermission toggle\s
                """, "--op", "Steve", "--server", "lobby");
        assertEquals(List.of(
                "Steve: false",
                "Steve: Node fly was toggled and is now on",
                "Steve: Lets you fly",
                "Steve: Available toggleable permissions:",
                "Steve: - fly: Lets you fly (on)",
                "Steve: - build: Build here (off)",
                "Steve: true false false",
                "Steve: Node build was toggled and is now on",
                "Steve: Build here",
                "Steve: Node build was toggled and is now off",
                "Steve: Build here",
                "Steve: Node with name nope could not be found",
                "Steve tab: build fly",
                "Alex: Available toggleable permissions:",
                "Alex: - <none>",
                "Alex: Insufficient permissions",
                "Alex tab: fly"), lines.stream().filter(line -> !line.startsWith("[server]")).toList());

        // The marker lives in the server context, each node's permissions in its own context, else
        // in the configuration's.
        var server = ImmutableContextSet.builder().add("server", "lobby").build();
        var world = ImmutableContextSet.builder().add("server", "lobby").add("world", "world").build();
        var nodes = user("Steve").data().toCollection();
        assertEquals(Map.of("fly", true, "build", false), nodes.stream()
                .flatMap(Streams.cast(MetaNode.class))
                .peek(meta -> assertEquals(server, meta.getContexts()))
                .collect(Collectors.toMap(MetaNode::getMetaValue, MetaNode::getValue)));
        assertEquals(Map.of("essentials.fly", server, "essentials.build", world, "essentials.break", world), nodes.stream()
                .flatMap(Streams.cast(PermissionNode.class))
                .collect(Collectors.toMap(PermissionNode::getPermission, PermissionNode::getContexts)));
        assertTrue(player("Steve").hasPermission("essentials.fly"));
        assertFalse(player("Steve").hasPermission("essentials.build"));
        assertFalse(user("Alex").data().toCollection().stream().anyMatch(MetaNode.class::isInstance));
    }
}
