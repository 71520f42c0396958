// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.arguments.ArgumentType;

import io.papermc.paper.command.brigadier.argument.predicate.BlockInWorldPredicate;
import io.papermc.paper.command.brigadier.argument.predicate.ItemStackPredicate;
import io.papermc.paper.command.brigadier.argument.range.DoubleRangeProvider;
import io.papermc.paper.command.brigadier.argument.resolvers.BlockPositionResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.ColumnBlockPositionResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.ColumnFinePositionResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.FinePositionResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.PlayerProfileListResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.RotationResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.EntitySelectorArgumentResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import io.papermc.paper.entity.LookAnchor;

import java.util.UUID;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.Style;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.GameMode;
import org.bukkit.HeightMap;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.structure.Mirror;
import org.bukkit.block.structure.StructureRotation;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;

// Argument types that only a Minecraft server can parse (selectors, positions, items, registries, ...).
public final class ArgumentTypes {
    private ArgumentTypes() {
    }

    /**
     * Every factory in this class ends here, so each one throws UnsupportedOperationException as
     * soon as it is called in this stub, unlike Paper, whose methods return argument types that
     * parse with the server's own parsers. Any code that builds a command tree with one of these
     * argument types therefore fails while building the tree here, before any input is parsed.
     */
    private static <T> ArgumentType<T> minecraftOnly() {
        throw new UnsupportedOperationException("This argument type needs a Minecraft server");
    }

    public static ArgumentType<PlayerSelectorArgumentResolver> player() {
        return minecraftOnly();
    }

    public static ArgumentType<PlayerSelectorArgumentResolver> players() {
        return minecraftOnly();
    }

    public static ArgumentType<EntitySelectorArgumentResolver> entity() {
        return minecraftOnly();
    }

    public static ArgumentType<EntitySelectorArgumentResolver> entities() {
        return minecraftOnly();
    }

    public static ArgumentType<PlayerProfileListResolver> playerProfiles() {
        return minecraftOnly();
    }

    public static ArgumentType<BlockPositionResolver> blockPosition() {
        return minecraftOnly();
    }

    public static ArgumentType<ColumnBlockPositionResolver> columnBlockPosition() {
        return minecraftOnly();
    }

    public static ArgumentType<BlockInWorldPredicate> blockInWorldPredicate() {
        return minecraftOnly();
    }

    public static ArgumentType<FinePositionResolver> finePosition() {
        return minecraftOnly();
    }

    public static ArgumentType<ColumnFinePositionResolver> columnFinePosition() {
        return minecraftOnly();
    }

    public static ArgumentType<RotationResolver> rotation() {
        return minecraftOnly();
    }

    public static ArgumentType<AxisSet> axes() {
        return minecraftOnly();
    }

    public static ArgumentType<BlockState> blockState() {
        return minecraftOnly();
    }

    public static ArgumentType<ItemStack> itemStack() {
        return minecraftOnly();
    }

    public static ArgumentType<ItemStackPredicate> itemPredicate() {
        return minecraftOnly();
    }

    public static ArgumentType<NamedTextColor> namedColor() {
        return minecraftOnly();
    }

    public static ArgumentType<TextColor> hexColor() {
        return minecraftOnly();
    }

    public static ArgumentType<Component> component() {
        return minecraftOnly();
    }

    public static ArgumentType<Style> style() {
        return minecraftOnly();
    }

    public static ArgumentType<SignedMessageResolver> signedMessage() {
        return minecraftOnly();
    }

    public static ArgumentType<DisplaySlot> scoreboardDisplaySlot() {
        return minecraftOnly();
    }

    public static ArgumentType<NamespacedKey> namespacedKey() {
        return minecraftOnly();
    }

    public static ArgumentType<Key> key() {
        return minecraftOnly();
    }

    public static ArgumentType<DoubleRangeProvider> doubleRange() {
        return minecraftOnly();
    }

    public static ArgumentType<World> world() {
        return minecraftOnly();
    }

    public static ArgumentType<GameMode> gameMode() {
        return minecraftOnly();
    }

    public static ArgumentType<HeightMap> heightMap() {
        return minecraftOnly();
    }

    public static ArgumentType<UUID> uuid() {
        return minecraftOnly();
    }

    public static ArgumentType<Criteria> objectiveCriteria() {
        return minecraftOnly();
    }

    public static ArgumentType<LookAnchor> entityAnchor() {
        return minecraftOnly();
    }

    public static ArgumentType<Integer> time() {
        return minecraftOnly();
    }

    public static ArgumentType<Mirror> templateMirror() {
        return minecraftOnly();
    }

    public static ArgumentType<StructureRotation> templateRotation() {
        return minecraftOnly();
    }
}
