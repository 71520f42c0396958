/*
 * Maps the parameters of command handler methods onto Paper's Brigadier argument types, and turns
 * each parsed argument into the value the method expects. Each constant is an anonymous subclass
 * that answers three things for one ParameterNode: whether it handles the node's Java type, which
 * ArgumentType parses the input, and how the raw parsed value becomes the converted value at
 * execution time. Every constructor registers its instance in one shared static set, and of()
 * searches that set, sorted by ordinal, for an adapter that accepts the node. Many tests use
 * isAssignableFrom, so several adapters can accept one type, and the ordinals decide which
 * candidate comes earlier in the search. Some conversions block the executing thread: a Reactor
 * fetch for the project's Player type, or a future for signed messages.
 */
package org.garrora.minecraft.interaction.paper;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.google.common.collect.Range;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.MessageComponentSerializer;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.AxisSet;
import io.papermc.paper.command.brigadier.argument.CustomArgumentType;
import io.papermc.paper.command.brigadier.argument.SignedMessageResolver;
import io.papermc.paper.command.brigadier.argument.position.ColumnBlockPosition;
import io.papermc.paper.command.brigadier.argument.position.ColumnFinePosition;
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
import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.FinePosition;
import io.papermc.paper.math.Rotation;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Stream;

import lombok.Value;
import lombok.experimental.NonFinal;

import net.kyori.adventure.chat.SignedMessage;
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
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.garrora.api.conversion.type.JavaBaseTypeWrapper;
import org.garrora.api.conversion.type.TypeWrapper;
import org.garrora.api.function.Streams;
import org.garrora.interaction.annotation.Parameter;
import org.garrora.interaction.node.ParameterNode;
import org.garrora.minecraft.player.NativePlayer;
import org.garrora.minecraft.player.Player;
import org.jspecify.annotations.NonNull;

import reactor.core.publisher.Flux;

@Value
@NonFinal
public abstract class PaperParameterAdapter<Raw, Converted> {
    /**
     * Registry filled by the constructor. It is declared before every constant because static
     * initializers run in textual order. Placed below them, it would still be null when the first
     * constant's constructor calls values.add, and class initialization would fail. A HashSet
     * keeps no order, which is why of() sorts before searching.
     */
    private static final Set<PaperParameterAdapter<?, ?>> values = new HashSet<>();

    /* Primitive & Native Types */

    public static final PaperParameterAdapter<Boolean, Boolean> BOOLEAN = new PaperParameterAdapter<>(1, Boolean.class) {
        // Matches by equality with JavaBaseTypeWrapper.BOOLEAN rather than by assignability, so
        // only a type that TypeWrapper.of maps onto that wrapper qualifies.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return JavaBaseTypeWrapper.BOOLEAN.equals(TypeWrapper.of(node.getReflect().getType()));
        }

        @Override
        public ArgumentType<Boolean> createArgumentType(ParameterNode node) {
            // Brigadier's bool parser already yields a Boolean, so convertRawValue has nothing to
            // do and hands the value straight through.
            return BoolArgumentType.bool();
        }

        @Override
        public Boolean convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Boolean rawValue) {
            return rawValue;
        }
    };
    /**
     * DOUBLE, FLOAT and LONG use the same exact-wrapper test as BOOLEAN. Their ordinals place them
     * ahead of INTEGER, whose Number test would also accept these types.
     */
    public static final PaperParameterAdapter<Double, Double> DOUBLE = new PaperParameterAdapter<>(2, Double.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return JavaBaseTypeWrapper.DOUBLE.equals(TypeWrapper.of(node.getReflect().getType()));
        }

        @Override
        public ArgumentType<Double> createArgumentType(ParameterNode node) {
            // doubleArg() is created without bounds, so negative and fractional values are both
            // accepted.
            return DoubleArgumentType.doubleArg();
        }

        @Override
        public Double convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Double rawValue) {
            return rawValue;
        }
    };
    /**
     * Same pattern as DOUBLE for float parameters. The parsed Float is returned unchanged.
     */
    public static final PaperParameterAdapter<Float, Float> FLOAT = new PaperParameterAdapter<>(3, Float.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return JavaBaseTypeWrapper.FLOAT.equals(TypeWrapper.of(node.getReflect().getType()));
        }

        @Override
        public ArgumentType<Float> createArgumentType(ParameterNode node) {
            return FloatArgumentType.floatArg();
        }

        @Override
        public Float convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Float rawValue) {
            return rawValue;
        }
    };
    /**
     * Exact match for long parameters. Ordinal 4 puts it ahead of INTEGER in the sorted search.
     */
    public static final PaperParameterAdapter<Long, Long> LONG = new PaperParameterAdapter<>(4, Long.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return JavaBaseTypeWrapper.LONG.equals(TypeWrapper.of(node.getReflect().getType()));
        }

        @Override
        public ArgumentType<Long> createArgumentType(ParameterNode node) {
            // longArg() without bounds parses the whole long range, while INTEGER's parser stops
            // at the int range.
            return LongArgumentType.longArg();
        }

        @Override
        public Long convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Long rawValue) {
            return rawValue;
        }
    };
    /**
     * Catch-all for numbers: any type whose main type, as reported by TypeWrapper, extends Number
     * is accepted, including BigInteger and BigDecimal. The input is still read by an int parser,
     * so a value outside the int range fails during parsing even for a BigInteger parameter.
     */
    public static final PaperParameterAdapter<Integer, Number> INTEGER = new PaperParameterAdapter<>(5, Integer.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Number.class.isAssignableFrom(TypeWrapper.of(node.getReflect().getType()).getMainType());
        }

        @Override
        public ArgumentType<Integer> createArgumentType(ParameterNode node) {
            return IntegerArgumentType.integer();
        }

        @Override
        public Number convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Integer rawValue) {
            // Byte and short are narrowed when the method is invoked; the big number types are
            // made here.
            var type = node.getReflect().getType();
            // The checks compare node.getReflect().getType() itself. BigInteger and BigDecimal
            // receive a widened copy of the int, so 42 becomes BigInteger 42 or BigDecimal 42 with
            // scale 0. Every other type receives the Integer as parsed.
            return type == BigInteger.class ? BigInteger.valueOf(rawValue)
                    : type == BigDecimal.class ? BigDecimal.valueOf(rawValue) : rawValue;
        }
    };

    /* Bukkit Types */

    public static final PaperParameterAdapter<PlayerSelectorArgumentResolver, Object>
            PLAYER = new PaperParameterAdapter<>(6, PlayerSelectorArgumentResolver.class) {
        // Accepts the project's Player type or Bukkit's Player, including subtypes of either. A
        // Bukkit Player is also an Entity, which ENTITY would accept; the lower ordinal places
        // PLAYER ahead of it in the search.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            final var parameterType = node.getReflect().getType();

            return Player.class.isAssignableFrom(parameterType)
                    || org.bukkit.entity.Player.class.isAssignableFrom(parameterType);
        }

        @Override
        public ArgumentType<PlayerSelectorArgumentResolver> createArgumentType(ParameterNode node) {
            // player() is the single-target selector. Its resolver still returns a list, which
            // convertRawValue reduces to one entry.
            return ArgumentTypes.player();
        }

        @Override
        public Object convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                    PlayerSelectorArgumentResolver rawValue)
                throws CommandSyntaxException {
            // Selectors can only be resolved once the command source is known, so resolution
            // happens at execution. getFirst keeps the first player of the resolved list.
            final var player = rawValue.resolve(context.getSource()).getFirst();

            // For the project's Player type, the Bukkit player's UUID is looked up through
            // NativePlayer.fetch, and block() holds the executing thread until that lookup
            // finishes. If the fetch completes without a value, block() returns null and the
            // handler receives null.
            if (Player.class.isAssignableFrom(node.getReflect().getType()))
                return NativePlayer.fetch(player.getUniqueId()).block();
            // Otherwise the resolved Bukkit player is returned as is.
            return player;
        }
    };
    public static final PaperParameterAdapter<PlayerSelectorArgumentResolver, Object[]>
            PLAYERS = new PaperParameterAdapter<>(7, PlayerSelectorArgumentResolver.class) {
        // componentType() is null for a non-array type, but the isArray() check short-circuits
        // before that null reaches isAssignableFrom.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            final var componentType = node.getReflect().getType().componentType();

            return node.getReflect().getType().isArray() &&
                    (Player.class.isAssignableFrom(componentType)
                            || org.bukkit.entity.Player.class.isAssignableFrom(componentType));
        }

        @Override
        public ArgumentType<PlayerSelectorArgumentResolver> createArgumentType(ParameterNode node) {
            // players() is the multi-target selector, so one argument may resolve to many players.
            return ArgumentTypes.players();
        }

        @Override
        public Object[] convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                        PlayerSelectorArgumentResolver rawValue)
                throws CommandSyntaxException {
            // Resolving first into a Bukkit array gives both branches the same ordered input.
            final var players = rawValue.resolve(context.getSource()).toArray(org.bukkit.entity.Player[]::new);

            // Every UUID is fetched before one array is built. flatMapSequential keeps the
            // selector's order, and players whose fetch emits nothing are dropped.
            if (Player.class.isAssignableFrom(node.getReflect().getType().componentType()))
                return Flux.fromArray(players)
                        .map(Entity::getUniqueId)
                        .flatMapSequential(NativePlayer::fetch)
                        .collectList()
                        .map(list -> list.toArray(Player[]::new))
                        .block();
            // Without the project's Player component type, the Bukkit array is returned; its
            // runtime type is org.bukkit.entity.Player[].
            return players;
        }
    };

    public static final PaperParameterAdapter<EntitySelectorArgumentResolver, Entity>
            ENTITY = new PaperParameterAdapter<>(8, EntitySelectorArgumentResolver.class) {
        // Any Entity subtype matches, so Bukkit Player parameters pass this test too; they reach
        // PLAYER earlier because of its lower ordinal.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Entity.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<EntitySelectorArgumentResolver> createArgumentType(ParameterNode node) {
            // entity() selects a single entity; convertRawValue takes it from the resolved list
            // with getFirst.
            return ArgumentTypes.entity();
        }

        @Override
        public Entity convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                      EntitySelectorArgumentResolver rawValue)
                throws CommandSyntaxException {
            return rawValue.resolve(context.getSource()).getFirst();
        }
    };

    public static final PaperParameterAdapter<EntitySelectorArgumentResolver, Entity[]>
            ENTITIES = new PaperParameterAdapter<>(9, EntitySelectorArgumentResolver.class) {
        // Same array test as PLAYERS, but for any Entity component type. It sits after PLAYERS in
        // ordinal order.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return node.getReflect().getType().isArray() &&
                    Entity.class.isAssignableFrom(node.getReflect().getType().componentType());
        }

        @Override
        public ArgumentType<EntitySelectorArgumentResolver> createArgumentType(ParameterNode node) {
            return ArgumentTypes.entities();
        }

        @Override
        public Entity[] convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                        EntitySelectorArgumentResolver rawValue) throws CommandSyntaxException {
            // The resolved entities are copied into an array in the order the resolver returned
            // them.
            return rawValue.resolve(context.getSource()).toArray(Entity[]::new);
        }
    };

    public static final PaperParameterAdapter<PlayerProfileListResolver, PlayerProfile[]>
            PLAYER_PROFILES = new PaperParameterAdapter<>(10, PlayerProfileListResolver.class) {
        // Only array parameters qualify. The resolver turns the parsed names or ids into profiles
        // against the command source, and the resulting collection is copied into a
        // PlayerProfile[].
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return node.getReflect().getType().isArray() &&
                    PlayerProfile.class.isAssignableFrom(node.getReflect().getType().componentType());
        }

        @Override
        public ArgumentType<PlayerProfileListResolver> createArgumentType(ParameterNode node) {
            return ArgumentTypes.playerProfiles();
        }

        @Override
        public PlayerProfile[] convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                       PlayerProfileListResolver rawValue)
                throws CommandSyntaxException {
            return rawValue.resolve(context.getSource()).toArray(PlayerProfile[]::new);
        }
    };

    /* Locations & Rotations */

    public static final PaperParameterAdapter<BlockPositionResolver, BlockPosition>
            BLOCK_POSITION = new PaperParameterAdapter<>(11, BlockPositionResolver.class) {
        // Position arguments may use coordinates relative to the sender, such as ~, so the parsed
        // value is a resolver. convertRawValue resolves it against context.getSource() to obtain
        // the actual block position.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return BlockPosition.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<BlockPositionResolver> createArgumentType(ParameterNode node) {
            return ArgumentTypes.blockPosition();
        }

        @Override
        public BlockPosition convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                           BlockPositionResolver rawValue)
                throws CommandSyntaxException {
            return rawValue.resolve(context.getSource());
        }
    };
    public static final PaperParameterAdapter<ColumnBlockPositionResolver, ColumnBlockPosition>
            COLUMN_BLOCK_POSITION = new PaperParameterAdapter<>(12, ColumnBlockPositionResolver.class) {
        // Column arguments carry only x and z. They are resolved against the source in the same
        // way as full positions.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return ColumnBlockPosition.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<ColumnBlockPositionResolver> createArgumentType(ParameterNode node) {
            return ArgumentTypes.columnBlockPosition();
        }

        @Override
        public ColumnBlockPosition convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                       ColumnBlockPositionResolver rawValue)
                throws CommandSyntaxException {
            return rawValue.resolve(context.getSource());
        }
    };
    /**
     * The parsed predicate needs no source, so the same object serves as raw and converted value.
     */
    public static final PaperParameterAdapter<BlockInWorldPredicate, BlockInWorldPredicate>
            BLOCK_IN_WORLD_PREDICATE = new PaperParameterAdapter<>(13, BlockInWorldPredicate.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return BlockInWorldPredicate.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<BlockInWorldPredicate> createArgumentType(ParameterNode node) {
            return ArgumentTypes.blockInWorldPredicate();
        }

        @Override
        public BlockInWorldPredicate convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                         BlockInWorldPredicate rawValue) {
            return rawValue;
        }
    };
    /**
     * FinePosition keeps fractional coordinates, unlike the whole-block result of BLOCK_POSITION.
     * It is resolved against the source in the same way.
     */
    public static final PaperParameterAdapter<FinePositionResolver, FinePosition>
            FINE_POSITION = new PaperParameterAdapter<>(14, FinePositionResolver.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return FinePosition.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<FinePositionResolver> createArgumentType(ParameterNode node) {
            return ArgumentTypes.finePosition();
        }

        @Override
        public FinePosition convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                  FinePositionResolver rawValue)
                throws CommandSyntaxException {
            return rawValue.resolve(context.getSource());
        }
    };
    /**
     * Fractional x and z only, resolved like FINE_POSITION.
     */
    public static final PaperParameterAdapter<ColumnFinePositionResolver, ColumnFinePosition>
            COLUMN_FINE_POSITION = new PaperParameterAdapter<>(15, ColumnFinePositionResolver.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return ColumnFinePosition.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<ColumnFinePositionResolver> createArgumentType(ParameterNode node) {
            return ArgumentTypes.columnFinePosition();
        }

        @Override
        public ColumnFinePosition convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                                ColumnFinePositionResolver rawValue)
                throws CommandSyntaxException {
            return rawValue.resolve(context.getSource());
        }
    };
    /**
     * A rotation can be given relative to the sender's own facing, so it too is resolved against
     * the source at execution.
     */
    public static final PaperParameterAdapter<RotationResolver, Rotation>
            ROTATION = new PaperParameterAdapter<>(16, RotationResolver.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Rotation.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<RotationResolver> createArgumentType(ParameterNode node) {
            return ArgumentTypes.rotation();
        }

        @Override
        public Rotation convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                        RotationResolver rawValue)
                throws CommandSyntaxException {
            return rawValue.resolve(context.getSource());
        }
    };
    public static final PaperParameterAdapter<AxisSet, AxisSet>
            AXES = new PaperParameterAdapter<>(17, AxisSet.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            // A single Axis parameter is left to the enum adapter.
            return AxisSet.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<AxisSet> createArgumentType(ParameterNode node) {
            // axes() parses a combination of axis letters into an AxisSet, which is returned
            // unchanged.
            return ArgumentTypes.axes();
        }

        @Override
        public AxisSet convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, AxisSet rawValue) {
            return rawValue;
        }
    };

    /* Extended Types */

    public static final PaperParameterAdapter<BlockState, BlockState>
            BLOCK_STATE = new PaperParameterAdapter<>(18, BlockState.class) {
        // blockState() already yields a Bukkit BlockState, so the raw and converted types
        // coincide.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return BlockState.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<BlockState> createArgumentType(ParameterNode node) {
            return ArgumentTypes.blockState();
        }

        @Override
        public BlockState convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, BlockState rawValue) {
            return rawValue;
        }
    };
    /**
     * itemStack() parses straight into an ItemStack; argumentRawType is therefore ItemStack.class,
     * the same as the converted type.
     */
    public static final PaperParameterAdapter<ItemStack, ItemStack>
            ITEM_STACK = new PaperParameterAdapter<>(19, ItemStack.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return ItemStack.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<ItemStack> createArgumentType(ParameterNode node) {
            return ArgumentTypes.itemStack();
        }

        @Override
        public ItemStack convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, ItemStack rawValue) {
            return rawValue;
        }
    };
    /**
     * The parsed ItemStackPredicate is handed to the handler as is, with no source needed.
     */
    public static final PaperParameterAdapter<ItemStackPredicate, ItemStackPredicate>
            ITEM_STACK_PREDICATE = new PaperParameterAdapter<>(20, ItemStackPredicate.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return ItemStackPredicate.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<ItemStackPredicate> createArgumentType(ParameterNode node) {
            return ArgumentTypes.itemPredicate();
        }

        @Override
        public ItemStackPredicate convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                          ItemStackPredicate rawValue) {
            return rawValue;
        }
    };

    /* Chat & Text */

    public static final PaperParameterAdapter<NamedTextColor, NamedTextColor>
            NAMED_COLOR = new PaperParameterAdapter<>(21, NamedTextColor.class) {
        // A NamedTextColor is also a TextColor, so such a parameter would satisfy HEX_COLOR's test
        // as well. NAMED_COLOR's lower ordinal puts it first. A plain TextColor parameter fails
        // this test and falls through to HEX_COLOR.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return NamedTextColor.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<NamedTextColor> createArgumentType(ParameterNode node) {
            return ArgumentTypes.namedColor();
        }

        @Override
        public NamedTextColor convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                              NamedTextColor rawValue) {
            return rawValue;
        }
    };
    public static final PaperParameterAdapter<TextColor, TextColor>
            HEX_COLOR = new PaperParameterAdapter<>(22, TextColor.class) {
        // hexColor() parses a hexadecimal color into a TextColor.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return TextColor.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<TextColor> createArgumentType(ParameterNode node) {
            return ArgumentTypes.hexColor();
        }

        @Override
        public TextColor convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                         TextColor rawValue) {
            return rawValue;
        }
    };
    public static final PaperParameterAdapter<Component, Component>
            COMPONENT = new PaperParameterAdapter<>(23, Component.class) {
        // component() parses a serialized text component into a Component.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Component.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<Component> createArgumentType(ParameterNode node) {
            return ArgumentTypes.component();
        }

        @Override
        public Component convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                        Component rawValue) {
            return rawValue;
        }
    };
    public static final PaperParameterAdapter<Style, Style>
            STYLE = new PaperParameterAdapter<>(24, Style.class) {
        // style() parses a serialized style into an Adventure Style.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Style.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<Style> createArgumentType(ParameterNode node) {
            return ArgumentTypes.style();
        }

        @Override
        public Style convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                        Style rawValue) {
            return rawValue;
        }
    };
    public static final PaperParameterAdapter<SignedMessageResolver, SignedMessage>
            SIGNED_MESSAGE = new PaperParameterAdapter<>(25, SignedMessageResolver.class) {
        // The parsed value is a resolver, not a message; the SignedMessage only exists once
        // convertRawValue has resolved it.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
           return SignedMessage.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<SignedMessageResolver> createArgumentType(ParameterNode node) {
            return ArgumentTypes.signedMessage();
        }

        @Override
        public SignedMessage convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                            SignedMessageResolver rawValue)
                throws CommandSyntaxException {
            // resolveSignedMessage looks the argument up in the context by name, and the
            // annotation's value() is passed as that name. It has to match the name under which
            // this argument sits in the context. join() waits for the future, and if it completes
            // exceptionally, join throws an unchecked CompletionException rather than a
            // CommandSyntaxException.
            return rawValue.resolveSignedMessage(node.getParameter().value(), context).join();
        }
    };

    /* Miscellaneous */

    public static final PaperParameterAdapter<DisplaySlot, DisplaySlot>
            SCOREBOARD_DISPLAY_SLOT = new PaperParameterAdapter<>(26, DisplaySlot.class) {
        // DisplaySlot is an enum, so ENUM would accept it too. Ordinal 26 keeps this adapter
        // ahead, and scoreboardDisplaySlot() parses slot names in the game's own syntax instead of
        // Java constant names.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return DisplaySlot.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<DisplaySlot> createArgumentType(ParameterNode node) {
            return ArgumentTypes.scoreboardDisplaySlot();
        }

        @Override
        public DisplaySlot convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                         DisplaySlot rawValue) {
            return rawValue;
        }
    };
    /**
     * namespacedKey() parses a namespaced key into Bukkit's NamespacedKey.
     */
    public static final PaperParameterAdapter<NamespacedKey, NamespacedKey>
            NAMESPACED_KEY = new PaperParameterAdapter<>(27, NamespacedKey.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return NamespacedKey.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<NamespacedKey> createArgumentType(ParameterNode node) {
            return ArgumentTypes.namespacedKey();
        }

        @Override
        public NamespacedKey convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                        NamespacedKey rawValue) {
            return rawValue;
        }
    };
    /**
     * Accepts Adventure Key parameters; key() parses the same namespaced syntax.
     */
    public static final PaperParameterAdapter<Key, Key>
            KEY = new PaperParameterAdapter<>(28, Key.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Key.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<Key> createArgumentType(ParameterNode node) {
            return ArgumentTypes.key();
        }

        @Override
        public Key convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Key rawValue) {
            return rawValue;
        }
    };
    /**
     * Only the raw class is compared, so a Range parameter of any element type matches and
     * receives a Range<Double>.
     */
    public static final PaperParameterAdapter<DoubleRangeProvider, Range<Double>>
            RANGE = new PaperParameterAdapter<>(29, DoubleRangeProvider.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Range.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<DoubleRangeProvider> createArgumentType(ParameterNode node) {
            return ArgumentTypes.doubleRange();
        }

        @Override
        public Range<Double> convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                        DoubleRangeProvider rawValue) {
            // range() turns the parsed bounds into a Guava Range; a bound left open in the input
            // gives an unbounded side.
            return rawValue.range();
        }
    };
    /**
     * world() already yields a World, returned unchanged.
     */
    public static final PaperParameterAdapter<World, World>
            WORLD = new PaperParameterAdapter<>(30, World.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return World.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<World> createArgumentType(ParameterNode node) {
            return ArgumentTypes.world();
        }

        @Override
        public World convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, World rawValue) {
            return rawValue;
        }
    };
    /**
     * GameMode is an enum as well. This earlier adapter parses with gameMode() instead of the
     * generic enum parser.
     */
    public static final PaperParameterAdapter<GameMode, GameMode>
            GAME_MODE = new PaperParameterAdapter<>(31, GameMode.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return GameMode.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<GameMode> createArgumentType(ParameterNode node) {
            return ArgumentTypes.gameMode();
        }

        @Override
        public GameMode convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, GameMode rawValue) {
            return rawValue;
        }
    };
    /**
     * HeightMap is an enum handled here ahead of ENUM, parsed by heightMap().
     */
    public static final PaperParameterAdapter<HeightMap, HeightMap>
            HEIGHT_MAP = new PaperParameterAdapter<>(32, HeightMap.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return HeightMap.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<HeightMap> createArgumentType(ParameterNode node) {
            return ArgumentTypes.heightMap();
        }

        @Override
        public HeightMap convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, HeightMap rawValue) {
            return rawValue;
        }
    };
    /**
     * Inside this body, UUID.class is a class literal, so it names java.util.UUID and not this
     * field.
     */
    public static final PaperParameterAdapter<UUID, UUID>
            UUID = new PaperParameterAdapter<>(33, UUID.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return UUID.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<UUID> createArgumentType(ParameterNode node) {
            return ArgumentTypes.uuid();
        }

        @Override
        public UUID convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, UUID rawValue) {
            return rawValue;
        }
    };
    /**
     * objectiveCriteria() parses a scoreboard criterion into a Bukkit Criteria object.
     */
    public static final PaperParameterAdapter<Criteria, Criteria>
            OBJECTIVE_CRITERIA = new PaperParameterAdapter<>(34, Criteria.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Criteria.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<Criteria> createArgumentType(ParameterNode node) {
           return ArgumentTypes.objectiveCriteria();
        }

        @Override
        public Criteria convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Criteria rawValue) {
            return rawValue;
        }
    };
    /**
     * entityAnchor() parses the anchor, eyes or feet, into LookAnchor; being an enum, it reaches
     * this adapter before ENUM.
     */
    public static final PaperParameterAdapter<LookAnchor, LookAnchor>
            LOOK_ANCHOR = new PaperParameterAdapter<>(35, LookAnchor.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return LookAnchor.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<LookAnchor> createArgumentType(ParameterNode node) {
            return ArgumentTypes.entityAnchor();
        }

        @Override
        public LookAnchor convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, LookAnchor rawValue) {
            return rawValue;
        }
    };
    /**
     * argumentRawType is Integer.class because time() parses a tick count into an int, not into a
     * Duration.
     */
    public static final PaperParameterAdapter<Integer, Duration>
            DURATION = new PaperParameterAdapter<>(36, Integer.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Duration.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<Integer> createArgumentType(ParameterNode node) {
            return ArgumentTypes.time();
        }

        // The multiplication uses 50L, so the product is computed as a long. 20 ticks give 1000
        // ms. A count near Integer.MAX_VALUE, about 2.1 billion, gives roughly 107 billion ms
        // instead of overflowing int.
        @Override
        public Duration convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Integer rawValue) {
            // The raw value is in ticks of 50 ms each, so 30 ticks give 1.5 seconds.
            return Duration.ofMillis(rawValue * 50L);
        }
    };

    /* Templates */

    public static final PaperParameterAdapter<Mirror, Mirror>
            TEMPLATE_MIRROR = new PaperParameterAdapter<>(37, Mirror.class) {
        // Mirror is an enum handled ahead of ENUM, parsed by templateMirror().
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return Mirror.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<Mirror> createArgumentType(ParameterNode node) {
            return ArgumentTypes.templateMirror();
        }

        @Override
        public Mirror convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Mirror rawValue) {
            return rawValue;
        }
    };
    /**
     * StructureRotation is an enum handled ahead of ENUM, parsed by templateRotation().
     */
    public static final PaperParameterAdapter<StructureRotation, StructureRotation>
            TEMPLATE_ROTATION = new PaperParameterAdapter<>(38, StructureRotation.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return StructureRotation.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<StructureRotation> createArgumentType(ParameterNode node) {
            return ArgumentTypes.templateRotation();
        }

        @Override
        public StructureRotation convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context,
                                        StructureRotation rawValue) {
            return rawValue;
        }
    };

    // enums & string parsers

    public static final PaperParameterAdapter<String, ? extends Enum<?>>
            ENUM = new PaperParameterAdapter<String, Enum<?>>(39, String.class) {
        // Applies to any enum type not claimed by an adapter with a lower ordinal. The raw
        // argument is a String, and the constant itself is only looked up in convertRawValue.
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return node.getReflect().getType().isEnum();
        }

        @Override
        public ArgumentType<String> createArgumentType(ParameterNode node) {
            // Paper's Converted type parses with the native word parser and then passes the word
            // through convert while parsing, so a wrong name fails before the command executes. A
            // fresh instance is made per node because suggestions and validation read that node's
            // enum constants.
            return new CustomArgumentType.Converted<String, String>() {
                // A static field of the anonymous class is shared by every instance it creates.
                // The factory builds a red text component and serializes it into a Brigadier
                // message for the syntax error.
                private static final DynamicCommandExceptionType NO_SUCH_VALUE =
                        new DynamicCommandExceptionType(value -> MessageComponentSerializer.message().serialize(
                                Component.text("No such enum constant: " + value, NamedTextColor.RED)));

                @Override
                public @NonNull ArgumentType<String> getNativeType() {
                    // word() reads one unquoted word, so constant names made of letters, digits
                    // and underscores can be typed directly.
                    return StringArgumentType.word();
                }

                @Override
                public <S> @NonNull CompletableFuture<Suggestions> listSuggestions(
                        @NonNull CommandContext<S> context, @NonNull SuggestionsBuilder builder
                ) {
                    // Every constant name is offered in lower case whatever has been typed so far;
                    // convert and convertRawValue ignore case, so that form is accepted.
                    Arrays.stream(node.getReflect().getType().getEnumConstants())
                            .flatMap(Streams.cast(Enum.class))
                            .map(Enum::name)
                            .map(String::toLowerCase)
                            .forEach(builder::suggest);
                    return builder.buildFuture();
                }

                @Override
                public @NonNull String convert(@NonNull String nativeType) throws CommandSyntaxException {
                    // Validation compares names ignoring case and returns the input unchanged. For
                    // a constant RED, the inputs red, Red and RED all pass, and the lookup is
                    // repeated in convertRawValue.
                    if (Arrays.stream(node.getReflect().getType().getEnumConstants())
                            .flatMap(Streams.cast(Enum.class))
                            .map(Enum::name)
                            .noneMatch(nativeType::equalsIgnoreCase))
                        throw NO_SUCH_VALUE.create(nativeType);
                    return nativeType;
                }
            };
        }

        /** @noinspection unchecked*/
        @Override
        public Enum<?> convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, String rawValue) {
            // Finds the constant whose name equals the word, ignoring case. orElseThrow would
            // raise NoSuchElementException only if no constant matched, which convert has already
            // ruled out during parsing.
            return Arrays.stream(node.getReflect().getType().getEnumConstants())
                    .flatMap(Streams.cast(Enum.class))
                    .filter(e -> e.name().equalsIgnoreCase(rawValue))
                    .findAny()
                    .orElseThrow();
        }
    };
    /**
     * Accepts arrays of any enum, read from one word whose constant names are joined by '+'.
     * Brigadier's word parser allows '+' in unquoted strings, which lets the whole list travel as
     * a single word.
     */
    public static final PaperParameterAdapter<String, ? extends Enum<?>[]>
            ENUM_ARRAY = new PaperParameterAdapter<String, Enum<?>[]>(40, String.class) {
        // Compared with the whole input only. Because it consists of separators, splitting it
        // yields no names, which is why each method checks for it separately.
        private static final String WILDCARD = "++";

        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return node.getReflect().getType().isArray() &&
                    node.getReflect().getType().componentType().isEnum();
        }

        @Override
        public ArgumentType<String> createArgumentType(ParameterNode node) {
            // Same Converted pattern as ENUM, with suggestions and validation working on the
            // '+'-separated pieces.
            return new CustomArgumentType.Converted<String, String>() {
                private static final DynamicCommandExceptionType NO_SUCH_VALUE =
                        new DynamicCommandExceptionType(value -> MessageComponentSerializer.message().serialize(
                                Component.text("No such enum constant: " + value, NamedTextColor.RED)));

                @Override
                public @NonNull ArgumentType<String> getNativeType() {
                    return StringArgumentType.word();
                }

                @Override
                public <S> @NonNull CompletableFuture<Suggestions> listSuggestions(
                        @NonNull CommandContext<S> context, @NonNull SuggestionsBuilder builder
                ) {
                    // getRemaining is the text typed for this argument so far.
                    final var input = builder.getRemaining();

                    // Pieces are split on '+', escaped because split takes a regular expression.
                    // Blanks from doubled or trailing separators are dropped and the rest
                    // lower-cased, so red+blue+ gives [red, blue].
                    final var split = Arrays.stream(input.split("\\+"))
                            .filter(Predicate.not(String::isBlank))
                            .map(String::toLowerCase)
                            .toList();

                    // An empty input, or exactly ++, gets the wildcard suggested. For ++ nothing
                    // can follow, so the method stops there.
                    if (input.isBlank() || WILDCARD.equals(input))
                        builder.suggest(WILDCARD);
                    if (WILDCARD.equals(input))
                        return builder.buildFuture();

                    final var names = Arrays.stream(node.getReflect().getType().componentType().getEnumConstants())
                            .flatMap(Streams.cast(Enum.class))
                            .map(Enum::name)
                            .map(String::toLowerCase)
                            .toList();

                    // Every single name is suggested on each call, alongside any continuation
                    // built below.
                    names.forEach(builder::suggest);

                    // The else belongs to the inner if, and both apply only once a typed piece is
                    // a full constant name. Without a trailing '+', input plus '+' is suggested,
                    // so red leads to red+. With a trailing '+', each unused name is appended:
                    // red+ with constants red, green and blue yields red+green and red+blue.
                    if (names.stream().anyMatch(split::contains))
                        if (!input.endsWith("+"))
                            builder.suggest(input + "+");
                        else for (var name : names) {
                            if (split.contains(name))
                                continue;

                            //noinspection StringTemplateMigration
                            builder.suggest(input + name);
                        }

                    return builder.buildFuture();
                }

                @Override
                public @NonNull String convert(@NonNull String nativeType) throws CommandSyntaxException {
                    // Splitting mirrors the suggestion logic, so empty pieces inside a list, as in
                    // red++blue, are ignored.
                    final var values = Arrays.stream(nativeType.split("\\+"))
                            .filter(Predicate.not(String::isBlank))
                            .map(String::toLowerCase)
                            .toList();

                    // Unless the input is exactly the wildcard, each piece must name a constant
                    // ignoring case, and the first unknown piece is reported. An input made only
                    // of '+' characters other than ++, such as a single +, has no pieces and
                    // passes.
                    if (!WILDCARD.equals(nativeType)) for (var value : values)
                        if (Arrays.stream(node.getReflect().getType().componentType().getEnumConstants())
                                .flatMap(Streams.cast(Enum.class))
                                .map(Enum::name)
                                .noneMatch(value::equalsIgnoreCase))
                            throw NO_SUCH_VALUE.create(value);

                    // The original text is kept, so convertRawValue splits it again itself.
                    return nativeType;
                }
            };
        }

        /** @noinspection unchecked*/
        @Override
        public Enum<?>[] convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, String rawValue) {
            // Pieces are lower-cased to match the lower-cased constant names compared below.
            final var values = Stream.of(rawValue.split("\\+"))
                    .filter(Predicate.not(String::isBlank))
                    .map(String::toLowerCase)
                    .toList();

            // The result follows the enum's declaration order, not the input order, and a repeated
            // piece adds nothing. With constants RED, GREEN and BLUE, the input blue+red+blue
            // gives [RED, BLUE], and ++ gives all three. An input without pieces gives an empty
            // array.
            return Arrays.stream(node.getReflect().getType().componentType().getEnumConstants())
                    .flatMap(Streams.cast(Enum.class))
                    .filter(e -> WILDCARD.equals(rawValue) || values.contains(e.name().toLowerCase()))
                    .toArray(Enum[]::new);
        }
    };
    /**
     * Matches CharSequence parameters whose annotation parser is Parameter.Parser.StringGreedy or
     * one of its supertypes, since the check is parser.isAssignableFrom. A null parser becomes an
     * empty Optional and fails. greedyString() consumes the rest of the input, spaces included, so
     * nothing can be parsed after such a parameter.
     */
    public static final PaperParameterAdapter<String, String>
            STRING_GREEDY = new PaperParameterAdapter<>(41, String.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return CharSequence.class.isAssignableFrom(node.getReflect().getType()) &&
                    Optional.ofNullable(node.getParameter().parser())
                            .filter(parser -> parser.isAssignableFrom(Parameter.Parser.StringGreedy.class))
                            .isPresent();
        }

        @Override
        public ArgumentType<String> createArgumentType(ParameterNode node) {
            return StringArgumentType.greedyString();
        }

        @Override
        public String convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, String rawValue) {
            return rawValue;
        }
    };
    /**
     * Same test with StringQuoted. string() reads either one unquoted word or a phrase in double
     * or single quotes, and drops the quotes.
     */
    public static final PaperParameterAdapter<String, String>
            STRING_QUOTABLE = new PaperParameterAdapter<>(42, String.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return CharSequence.class.isAssignableFrom(node.getReflect().getType()) &&
                    Optional.ofNullable(node.getParameter().parser())
                            .filter(parser -> parser.isAssignableFrom(Parameter.Parser.StringQuoted.class))
                            .isPresent();
        }

        @Override
        public ArgumentType<String> createArgumentType(ParameterNode node) {
            return StringArgumentType.string();
        }

        @Override
        public String convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, String rawValue) {
            return rawValue;
        }
    };
    /**
     * Fallback for text: any CharSequence parameter matches without looking at the parser. Its
     * ordinal must stay above both parser-specific string adapters so they come before it in the
     * search.
     */
    public static final PaperParameterAdapter<String, String>
            STRING_WORD = new PaperParameterAdapter<>(43, String.class) {
        @Override
        public boolean isApplicableTo(ParameterNode node) {
            return CharSequence.class.isAssignableFrom(node.getReflect().getType());
        }

        @Override
        public ArgumentType<String> createArgumentType(ParameterNode node) {
            return StringArgumentType.word();
        }

        @Override
        public String convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, String rawValue) {
            return rawValue;
        }
    };

    /**
     * Searches the registry for an adapter accepting the node. Sorting by ordinal before filtering
     * puts specific adapters ahead of broader ones, such as DOUBLE before INTEGER and
     * STRING_GREEDY before STRING_WORD. An empty Optional means no adapter accepts the parameter
     * type. Calling this triggers class initialization first, so every constant is registered
     * before the stream reads the set.
     */
    public static Optional<PaperParameterAdapter<?, ?>> of(ParameterNode node) {
        return values.stream()
                .sorted(Comparator.comparingInt(PaperParameterAdapter::getOrdinal))
                .filter(adapter -> adapter.isApplicableTo(node))
                .findAny();
    }

    /**
     * Position in the search of of(), lower first, and one of the two fields behind the generated
     * equals and hashCode.
     */
    int ordinal;
    /**
     * Class of the Raw value that the parser from createArgumentType produces, for example
     * Integer.class for DURATION because time() parses ticks. Lombok exposes it as
     * getArgumentRawType.
     */
    Class<Raw> argumentRawType;

    /**
     * Package-private, so only code in this package can define further adapters. Creating an
     * adapter is enough to make of() consider it.
     */
    PaperParameterAdapter(int ordinal, Class<Raw> argumentRawType) {
        this.ordinal = ordinal;
        this.argumentRawType = argumentRawType;

        // Both assignments must come before this call, since the HashSet computes the generated
        // hashCode from ordinal and argumentRawType at this moment. An adapter added earlier would
        // be filed under the hash of zero and null.
        values.add(this);
    }

    /**
     * Decides from the node's reflected type, and for strings also its annotation parser, whether
     * this adapter handles the parameter. Broad tests rely on the ordinal order in of().
     */
    public abstract boolean isApplicableTo(ParameterNode node);

    /**
     * Builds the Brigadier parser for the node. Most adapters ignore the node; ENUM and ENUM_ARRAY
     * capture it to read the enum's constants for suggestions and validation.
     */
    public abstract ArgumentType<Raw> createArgumentType(ParameterNode node);

    /**
     * Called with the value Brigadier parsed for this argument. Selector and position resolvers
     * are resolved here against the context's source and may throw CommandSyntaxException.
     */
    public abstract Converted convertRawValue(ParameterNode node, CommandContext<CommandSourceStack> context, Raw rawValue)
            throws CommandSyntaxException;
}
