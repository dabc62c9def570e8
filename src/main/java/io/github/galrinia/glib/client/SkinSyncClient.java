/*
 * Registers a client receiver that passes each skin sync payload's player UUID and PNG bytes to
 * the dynamic skin texture store.
 */
package io.github.galrinia.glib.client;

import io.github.galrinia.glib.network.SkinNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class SkinSyncClient {
	private SkinSyncClient() {
	}

	public static void registerReceiver() {
		ClientPlayNetworking.registerGlobalReceiver(SkinNetworking.SkinSyncPayload.ID,
			(payload, context) -> DynamicSkinTextures.store(payload.playerUuid(), payload.png()));
	}
}
