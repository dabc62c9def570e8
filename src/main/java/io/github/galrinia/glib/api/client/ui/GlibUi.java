package io.github.galrinia.glib.api.client.ui;

import net.minecraft.class_332;

public final class GlibUi {
	private GlibUi() {
	}

	/** A filled panel with a one-pixel outline. */
	public static void drawPanel(class_332 context, int x, int y, int width, int height, int fill, int line) {
		context.method_25294(x, y, x + width, y + height, line);
		context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, fill);
	}

	/** Moves a 0..1 hover amount a quarter of the way toward its target each frame. */
	public static float smoothHover(float current, boolean hovered) {
		return current + ((hovered ? 1f : 0f) - current) * 0.25f;
	}

	/** Blends each ARGB channel from a to b by t in 0..1. */
	public static int mixColor(int a, int b, float t) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int from = a >>> shift & 0xFF;
			int to = b >>> shift & 0xFF;
			result |= Math.round(from + (to - from) * t) << shift;
		}
		return result;
	}
}
