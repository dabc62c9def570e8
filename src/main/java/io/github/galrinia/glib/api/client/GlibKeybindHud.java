/*
 * Keeps a set of key bindings with labels and draws them as a stack of hints in the bottom-left
 * corner of the HUD, skipping the drawing whenever a screen is open.
 */
package io.github.galrinia.glib.api.client;

import java.util.Map;
import java.util.LinkedHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class GlibKeybindHud {
	/**
	 * Insertion order sets the drawing order, and registering the same key again replaces its
	 * label but keeps its place.
	 */
	private static final Map<class_304, class_2561> HINTS = new LinkedHashMap<>();

	private GlibKeybindHud() {
	}

	public static void register(class_304 key, class_2561 label) {
		HINTS.put(key, label);
	}

	public static void render(class_332 context, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		if (client.field_1755 != null) {
			return;
		}
		// The first hint sits 14 pixels above the bottom and each later one 11 pixels higher, so
		// on a 240-high context two hints are drawn at y 226 and 215.
		int y = context.method_51443() - 14;
		for (Map.Entry<class_304, class_2561> hint : HINTS.entrySet()) {
			String text = "[" + hint.getKey().method_16007().getString() + "] " + hint.getValue().getString();
			context.method_51433(client.field_1772, text, 6, y, 0xFFE0E6EE, true);
			y -= 11;
		}
	}
}
