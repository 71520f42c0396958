/*
 * Turns a stream of audiences into a single audience. Each overridden Adventure operation fetches
 * a fresh stream from audiences(), drops duplicates by equals, and forwards the same call with the
 * same arguments to every remaining member. Implementers supply only audiences(). Because every
 * call consumes its own stream, that method must return a new stream each time rather than a
 * stored one. An empty stream makes each operation do nothing.
 */
package org.garrora.minecraft.audience;

import java.util.UUID;
import java.util.stream.Stream;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.chat.ChatType;
import net.kyori.adventure.chat.SignedMessage;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.resource.ResourcePackRequest;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.sound.SoundStop;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.TitlePart;

import org.jspecify.annotations.NonNull;

public interface AudienceAdapter extends Audience {
    /**
     * Called once per operation, so membership is recomputed each time: an audience added between
     * two calls is reached by the second.
     */
    Stream<Audience> audiences();

    @Override
    default void sendMessage(@NonNull Component message) {
        // distinct() keeps the first of any equal audiences in encounter order, so a member listed
        // twice receives the message once.
        audiences()
                .distinct()
                .forEach(audience -> audience.sendMessage(message));
    }

    @Override
    default void sendMessage(@NonNull Component message, ChatType.@NonNull Bound boundChatType) {
        // forEach stops at the first exception, so members after a failing audience in the stream
        // are not reached for that call.
        audiences()
                .distinct()
                .forEach(audience -> audience.sendMessage(message, boundChatType));
    }

    @Override
    default void sendMessage(@NonNull SignedMessage signedMessage, ChatType.@NonNull Bound boundChatType) {
        audiences()
                .distinct()
                .forEach(audience -> audience.sendMessage(signedMessage, boundChatType));
    }

    @Override
    default void deleteMessage(SignedMessage.@NonNull Signature signature) {
        audiences()
                .distinct()
                .forEach(audience -> audience.deleteMessage(signature));
    }

    @Override
    default void sendActionBar(@NonNull Component message) {
        audiences()
                .distinct()
                .forEach(audience -> audience.sendActionBar(message));
    }

    @Override
    default void sendPlayerListHeaderAndFooter(@NonNull Component header, @NonNull Component footer) {
        audiences()
                .distinct()
                .forEach(audience -> audience.sendPlayerListHeaderAndFooter(header, footer));
    }

    @Override
    default <T> void sendTitlePart(@NonNull TitlePart<T> part, @NonNull T value) {
        // The type parameter ties part and value together, so each member receives a value typed
        // for that title part.
        audiences()
                .distinct()
                .forEach(audience -> audience.sendTitlePart(part, value));
    }

    @Override
    default void clearTitle() {
        // Method references forward the no-argument operations in the same way the lambdas forward
        // the others.
        audiences()
                .distinct()
                .forEach(Audience::clearTitle);
    }

    @Override
    default void resetTitle() {
        audiences()
                .distinct()
                .forEach(Audience::resetTitle);
    }

    @Override
    default void showBossBar(@NonNull BossBar bar) {
        audiences()
                .distinct()
                .forEach(audience -> audience.showBossBar(bar));
    }

    @Override
    default void hideBossBar(@NonNull BossBar bar) {
        audiences()
                .distinct()
                .forEach(audience -> audience.hideBossBar(bar));
    }

    @Override
    default void playSound(@NonNull Sound sound) {
        audiences()
                .distinct()
                .forEach(audience -> audience.playSound(sound));
    }

    @Override
    default void playSound(@NonNull Sound sound, double x, double y, double z) {
        // Coordinates pass through unchanged, so every member gets the sound at the same position.
        audiences()
                .distinct()
                .forEach(audience -> audience.playSound(sound, x, y, z));
    }

    @Override
    default void playSound(@NonNull Sound sound, Sound.@NonNull Emitter emitter) {
        audiences()
                .distinct()
                .forEach(audience -> audience.playSound(sound, emitter));
    }

    @Override
    default void stopSound(@NonNull SoundStop stop) {
        audiences()
                .distinct()
                .forEach(audience -> audience.stopSound(stop));
    }

    @Override
    default void openBook(@NonNull Book book) {
        audiences()
                .distinct()
                .forEach(audience -> audience.openBook(book));
    }

    @Override
    default void sendResourcePacks(@NonNull ResourcePackRequest request) {
        audiences()
                .distinct()
                .forEach(audience -> audience.sendResourcePacks(request));
    }

    @Override
    default void removeResourcePacks(@NonNull UUID id, UUID @NonNull ... others) {
        // The varargs array is handed to each member as the same array instance.
        audiences()
                .distinct()
                .forEach(audience -> audience.removeResourcePacks(id, others));
    }

    @Override
    default void clearResourcePacks() {
        // Like the other no-argument operations, this reaches every distinct member, and does
        // nothing when the stream is empty.
        audiences()
                .distinct()
                .forEach(Audience::clearResourcePacks);
    }

    @Override
    default void showDialog(@NonNull DialogLike dialog) {
        audiences()
                .distinct()
                .forEach(audience -> audience.showDialog(dialog));
    }

    @Override
    default void closeDialog() {
        audiences()
                .distinct()
                .forEach(Audience::closeDialog);
    }
}
