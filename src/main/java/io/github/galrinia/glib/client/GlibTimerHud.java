package io.github.galrinia.glib.client;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** The synced timer at the top centre of the HUD, counted down on the client. */
public final class GlibTimerHud {
	private static String label;
	private static long endsAt;

	private GlibTimerHud() {
	}

	/** Zero or fewer seconds clears the timer. */
	static void set(String timerLabel, int seconds) {
		label = seconds > 0 ? timerLabel : null;
		endsAt = class_156.method_658() + seconds * 1000L;
	}

	public static void render(class_332 context, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		long remainingMs = endsAt - class_156.method_658();
		if (label == null || client.field_1755 != null || remainingMs <= 0) {
			return;
		}
		long seconds = (remainingMs + 999) / 1000;
		String text = label + " " + seconds / 60 + ":" + String.format("%02d", seconds % 60);
		context.method_51433(client.field_1772, text, (context.method_51421() - client.field_1772.method_1727(text)) / 2, 8, 0xFFFFC857, true);
	}
}
