/*
 * Registers a client receiver that passes each timer sync payload's label and seconds to the timer
 * HUD, which restarts its countdown.
 */
package io.github.galrinia.glib.client;

import io.github.galrinia.glib.network.TimerSyncPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class TimerSyncClient {
	private TimerSyncClient() {
	}

	public static void registerReceiver() {
		ClientPlayNetworking.registerGlobalReceiver(TimerSyncPayload.ID,
			(payload, context) -> GlibTimerHud.set(payload.label(), payload.seconds()));
	}
}
