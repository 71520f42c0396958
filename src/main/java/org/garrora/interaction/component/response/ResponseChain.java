package org.garrora.interaction.component.response;

import java.util.concurrent.CompletableFuture;

import org.garrora.interaction.model.InteractionContext;
import org.garrora.interaction.model.Response;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * Turns interaction results into replies of type T and sends them.
 */
public interface ResponseChain<T> {
    Class<T> getResponseType();

    void sendResponse(InteractionContext context, T response);

    @NonNull T convertResponse(@Nullable Object object);

    @NonNull T convertResponse(Response response);

    /**
     * A Response is converted as one, any other result through convertResponse(Object).
     */
    default void handleResponse(InteractionContext context, @Nullable Object result) {
        // A null result is not a Response under instanceof, so it goes to convertResponse(Object),
        // which must still return a non-null reply.
        sendResponse(context, result instanceof Response response ? convertResponse(response) : convertResponse(result));
    }

    /**
     * Starts the asynchronous path: stages chained to the future run once it completes off the
     * caller's thread.
     */
    default CompletableFuture<@Nullable Void> deferResponse(InteractionContext context) {
        // Without an executor, runAsync runs the empty task on the common ForkJoinPool, and the
        // future completes there.
        return CompletableFuture.runAsync(() -> {
        });
    }
}
