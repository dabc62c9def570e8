/*
 * Draws the synced key-value map as "key: value" lines down the top-left of the HUD, starting at y
 * 8 and 11 pixels apart. Nothing is drawn while a screen is open.
 */
package io.github.galrinia.glib.client;

import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class GlibHudListRenderer {
	/**
	 * Package-private, and the config receiver replaces the whole map. It starts as an empty map,
	 * so nothing is drawn before the first sync.
	 */
	static Map<String, String> values = Map.of();

	private GlibHudListRenderer() {
	}

	public static void render(class_332 context, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		if (client.field_1755 != null) {
			return;
		}
		int y = 8;
		for (Map.Entry<String, String> entry : values.entrySet()) {
			context.method_51433(client.field_1772, entry.getKey() + ": " + entry.getValue(), 6, y, 0xFFE0E6EE, true);
			y += 11;
		}
	}
}
