/*
 * Registers the mod's custom payload types once per process. These are the skin payloads,
 * server-to-client timer and config sync, and the client-to-server request payload. That last
 * payload's receiver passes each request to GlibRequests through the server's task executor.
 */
package io.github.galrinia.glib.network;

import io.github.galrinia.glib.api.request.GlibRequests;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class GlibNetworking {
    private static final AtomicBoolean REGISTERED = new AtomicBoolean();

    private GlibNetworking() {
    }

    public static void registerPayloads() {
        // The compareAndSet lets only the first call register, so repeated or concurrent calls
        // skip registering the same payload IDs again.
        if (REGISTERED.compareAndSet(false, true)) {
            SkinNetworking.registerPayloads();
            PayloadTypeRegistry.playS2C().register(TimerSyncPayload.ID, TimerSyncPayload.CODEC);
            PayloadTypeRegistry.playS2C().register(ConfigSyncPayload.ID, ConfigSyncPayload.CODEC);
            PayloadTypeRegistry.playC2S().register(GlibRequestPayload.ID, GlibRequestPayload.CODEC);
            // The handling is queued with context.server().execute, so GlibRequests.handle runs as
            // a server task with the server and the sending player.
            ServerPlayNetworking.registerGlobalReceiver(GlibRequestPayload.ID,
                (payload, context) -> context.server().execute(() ->
                    GlibRequests.handle(context.server(), context.player(), payload)));
        }
    }
}
