/*
 * Forwards every overridden Adventure audience operation to the single audience returned by
 * getDelegateAudience(), so an implementer only supplies that audience. Unlike the stream-based
 * adapter, there is no deduplication or iteration: each call goes to exactly one target with its
 * arguments unchanged. Audience operations not overridden here keep their inherited default
 * behaviour.
 */
package org.garrora.minecraft.audience;

import java.util.UUID;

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

public interface AudienceDelegate extends Audience {
    /**
     * Called anew on every operation, so returning a different audience later redirects the calls
     * that follow. The result must not be null, or each default method throws
     * NullPointerException.
     */
    Audience getDelegateAudience();

    @Override
    default void sendMessage(@NonNull Component message) {
        // Exceptions thrown by the delegate pass straight through to the caller.
        getDelegateAudience().sendMessage(message);
    }

    @Override
    default void sendMessage(@NonNull Component message, ChatType.@NonNull Bound boundChatType) {
        getDelegateAudience().sendMessage(message, boundChatType);
    }

    @Override
    default void sendMessage(@NonNull SignedMessage signedMessage, ChatType.@NonNull Bound boundChatType) {
        getDelegateAudience().sendMessage(signedMessage, boundChatType);
    }

    @Override
    default void deleteMessage(SignedMessage.@NonNull Signature signature) {
        getDelegateAudience().deleteMessage(signature);
    }

    @Override
    default void sendActionBar(@NonNull Component message) {
        getDelegateAudience().sendActionBar(message);
    }

    @Override
    default void sendPlayerListHeaderAndFooter(@NonNull Component header, @NonNull Component footer) {
        getDelegateAudience().sendPlayerListHeaderAndFooter(header, footer);
    }

    @Override
    default <T> void sendTitlePart(@NonNull TitlePart<T> part, @NonNull T value) {
        // The generic signature keeps part and value typed together across the forwarding.
        getDelegateAudience().sendTitlePart(part, value);
    }

    @Override
    default void clearTitle() {
        getDelegateAudience().clearTitle();
    }

    @Override
    default void resetTitle() {
        getDelegateAudience().resetTitle();
    }

    @Override
    default void showBossBar(@NonNull BossBar bar) {
        getDelegateAudience().showBossBar(bar);
    }

    @Override
    default void hideBossBar(@NonNull BossBar bar) {
        getDelegateAudience().hideBossBar(bar);
    }

    @Override
    default void playSound(@NonNull Sound sound) {
        getDelegateAudience().playSound(sound);
    }

    @Override
    default void playSound(@NonNull Sound sound, double x, double y, double z) {
        // Coordinates reach the delegate unchanged.
        getDelegateAudience().playSound(sound, x, y, z);
    }

    @Override
    default void playSound(@NonNull Sound sound, Sound.@NonNull Emitter emitter) {
        getDelegateAudience().playSound(sound, emitter);
    }

    @Override
    default void stopSound(@NonNull SoundStop stop) {
        getDelegateAudience().stopSound(stop);
    }

    @Override
    default void openBook(@NonNull Book book) {
        getDelegateAudience().openBook(book);
    }

    @Override
    default void sendResourcePacks(@NonNull ResourcePackRequest request) {
        getDelegateAudience().sendResourcePacks(request);
    }

    @Override
    default void removeResourcePacks(@NonNull UUID id, UUID @NonNull ... others) {
        // The varargs array is passed on as the same array.
        getDelegateAudience().removeResourcePacks(id, others);
    }

    @Override
    default void clearResourcePacks() {
        // No-argument operations forward directly, so their effect depends only on the current
        // delegate.
        getDelegateAudience().clearResourcePacks();
    }

    @Override
    default void showDialog(@NonNull DialogLike dialog) {
        getDelegateAudience().showDialog(dialog);
    }

    @Override
    default void closeDialog() {
        getDelegateAudience().closeDialog();
    }
}
