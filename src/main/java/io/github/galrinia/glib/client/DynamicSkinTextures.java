/*
 * Keeps player skin textures built from PNG bytes. store decodes the bytes, registers them as a
 * texture under an id made from the player's UUID, and records that id. textureId looks the id up,
 * and init arranges for every recorded texture to be destroyed when the client stops.
 */
package io.github.galrinia.glib.client;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class DynamicSkinTextures {
	private static final Map<UUID, class_2960> TEXTURES = new ConcurrentHashMap<>();

	private DynamicSkinTextures() {
	}

	public static void init() {
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
			// Each texture is released from the texture manager before the map is emptied.
			TEXTURES.values().forEach(id -> client.method_1531().method_4615(id));
			TEXTURES.clear();
		});
	}

	public static void store(UUID playerUuid, byte[] png) {
		try {
			// The same UUID always gives the same id, so a newer skin for a player is registered
			// under the id already in the map.
			class_2960 id = class_2960.method_60655("glib", "skins/" + playerUuid);
			class_310.method_1551().method_1531().method_4616(id, new class_1043(class_1011.method_49277(png)));
			TEXTURES.put(playerUuid, id);
		} catch (IOException e) {
			// A decode failure is logged and leaves any earlier texture for that player in place.
			System.err.println("[G'Lib] Skipped an unreadable skin for " + playerUuid + ": " + e.getMessage());
		}
	}

	public static class_2960 textureId(UUID playerUuid) {
		// Returns null when no skin was stored, which drawPlayerFace reports to its caller as
		// false.
		return TEXTURES.get(playerUuid);
	}
}
