package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.types.PermissionNode;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

public class StandInServerTest {
    @TempDir
    Path data;

    // Runs the server as the README starts it on the input lines; a line "grant <player> <permission>"
    // gives a player who has joined that permission in LuckPerms first. Gives what the server printed,
    // and what players are sent later.
    public static ByteArrayOutputStream run(Path data, String input, String... options) throws Exception {
        var lines = input.lines().iterator();
        // Only readLine is overridden. Other read methods fall through to the empty reader and see
        // the end of input at once.
        var in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                while (lines.hasNext()) {
                    var line = lines.next();
                    // A grant runs when the server asks for its next line, so the named player
                    // must have joined on an earlier line.
                    if (!line.startsWith("grant "))
                        return line;
                    // The line is split on single spaces: word 1 is the player and word 2 the
                    // permission. Further words are ignored.
                    var grant = line.split(" ");
                    user(grant[1]).data().add(PermissionNode.builder(grant[2]).build());
                }
                // Returning null ends the input, like the end of a stream.
                return null;
            }
        };
        var out = new ByteArrayOutputStream();
        var args = new java.util.ArrayList<>(List.of("--data", data.toString()));
        args.addAll(List.of(options));
        // Autoflush puts everything printed into out by the time run returns.
        StandInServer.run(args.toArray(String[]::new), in, new PrintStream(out, true, StandardCharsets.UTF_8));
        return out;
    }

    public static Player player(String name) {
        // This throws when no online player has exactly this name.
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findAny().orElseThrow();
    }

    public static User user(String name) {
        return LuckPermsProvider.get().getUserManager().getUser(player(name).getUniqueId());
    }

    // P1: the plugin's loader runs before its bootstrapper and the plugin.
    @Test
    void loadsThePlugin() throws Exception {
        // The exact line, trailing newline included, must appear. With no input the server starts
        // and then stops.
        assertTrue(run(data, "").toString(StandardCharsets.UTF_8)
                .contains("[server] Loaded PermissionToggle v1.0.0 with 0 libraries from its loader\n"));
    }
}
