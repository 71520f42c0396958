// Stand-in for a player on the stand-in server (not a real Minecraft client): prints what it is sent.
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import lombok.Getter;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class StandInPlayer implements Player {
    private final StandInServer server;
    @Getter
    private final String name;
    @Getter
    private final UUID uniqueId;
    @Getter
    private final boolean op;
    private final PrintStream out;

    StandInPlayer(StandInServer server, String name, boolean op, PrintStream out) {
        this.server = server;
        this.name = name;
        // The UUID an offline-mode server gives this name.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        this.out = out;
    }

    // Each line of the message is printed as plain text with the player's name in front.
    @Override
    public void sendMessage(Component message) {
        PlainTextComponentSerializer.plainText().serialize(message).lines()
                .forEach(line -> out.println(name + ": " + line));
    }

    // LuckPerms answers first; then a registered permission's default. Permissions nobody
    // registered are held by operators.
    @Override
    public boolean hasPermission(String permission) {
        return value(permission).orElseGet(() -> server.getPluginManager().getPermission(permission) == null && op);
    }

    // Set when LuckPerms has a value, or a registered default grants the permission.
    @Override
    public boolean isPermissionSet(String permission) {
        return value(permission).isPresent();
    }

    private Optional<Boolean> value(String permission) {
        return server.permissionValue(uniqueId, permission)
                .or(() -> Optional.ofNullable(server.getPluginManager().getPermission(permission))
                        .map(registered -> registered.getDefault().getValue(op))
                        .filter(Boolean::booleanValue));
    }

    @Override
    public Location getLocation() {
        return new Location(server.getWorld());
    }

    @Override
    public Player getPlayer() {
        return this;
    }
}
