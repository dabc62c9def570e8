/*
 * Registers the skin payload, which pairs a player UUID with PNG bytes, for the server-to-client
 * direction under the id glib:skin_sync.
 */
package io.github.galrinia.glib.network;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class SkinNetworking {
	private SkinNetworking() {
	}

	public static void registerPayloads() {
		// Registered for playS2C only, so the payload can go to clients but has no
		// client-to-server registration here.
		PayloadTypeRegistry.playS2C().register(SkinSyncPayload.ID, SkinSyncPayload.CODEC);
	}

	public record SkinSyncPayload(UUID playerUuid, byte[] png) implements class_8710 {
		public static final class_8710.class_9154<SkinSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("glib", "skin_sync"));
		public static final class_9139<class_9129, SkinSyncPayload> CODEC = class_9139.method_56438(
			(payload, buf) -> buf.method_10797(payload.playerUuid).method_10813(payload.png),
			buf -> new SkinSyncPayload(buf.method_10790(), buf.method_10795()));

		@Override
		public class_8710.class_9154<SkinSyncPayload> method_56479() {
			return ID;
		}
	}
}
