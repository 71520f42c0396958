package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class StandInServerTest {
    @TempDir
    Path data;

    // Runs the server as the README starts it on the input lines; gives what it printed, and what
    // players are sent later.
    public static ByteArrayOutputStream run(Path data, String input, String... options) throws Exception {
        var out = new ByteArrayOutputStream();
        var args = new java.util.ArrayList<>(List.of("--data", data.toString()));
        args.addAll(List.of(options));
        StandInServer.run(args.toArray(String[]::new), new BufferedReader(new StringReader(input)),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out;
    }

    // P1: the loader and bootstrapper run, the command tree is registered and answers an operator.
    @Test
    void loadsBootstrapsAndAnswersCommands() throws Exception {
        var lines = run(data, """
                Steve /userpermission list
                Steve /userpermission toggle
                """, "--op", "Steve").toString(StandardCharsets.UTF_8).lines().toList();
        assertTrue(lines.contains("[server] Loaded PermissionToggle v1.0.0 with 0 libraries from its loader"), lines::toString);
        assertTrue(lines.contains("[server] Enabled PermissionToggle v1.0.0, commands: /userpermission"), lines::toString);
        var list = lines.indexOf("Steve: Available toggleable permissions:");
        assertTrue(list > 0, lines::toString);
        assertTrue(lines.get(list + 1).startsWith("Steve: - fly"), lines::toString);
        // An incomplete command reaches the player as a server shows it.
        assertEquals("Steve: ...ion toggle<--[HERE]", lines.getLast());
    }
}
