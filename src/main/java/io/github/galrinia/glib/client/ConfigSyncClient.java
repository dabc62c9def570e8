/*
 * Registers a client receiver that replaces the HUD list's whole key-value map with the values in
 * each config sync payload.
 */
package io.github.galrinia.glib.client;

import io.github.galrinia.glib.network.ConfigSyncPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ConfigSyncClient {
	private ConfigSyncClient() {
	}

	public static void registerReceiver() {
		ClientPlayNetworking.registerGlobalReceiver(ConfigSyncPayload.ID,
			(payload, context) -> GlibHudListRenderer.values = payload.values());
	}
}
