/*
 * Draws a loading overlay: a background rectangle with a centred message followed by 0 to 3 dots
 * that cycle at dotsPerSecond. start makes it active. finish records a time, after which render
 * fades the background alpha to zero over fadeSeconds and finished() turns true. cancel makes it
 * inactive again. All times are milliseconds from class_156.method_658.
 */
package io.github.galrinia.glib.api.client.ui;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Active from start until cancel; after finish it fades out, then finished() is true. */
public class GlibLoadingScreen {
	private final int accent;
	private final int background;
	private final float fadeSeconds;
	private float dotsPerSecond;
	private String message = "";
	private boolean active;
	/**
	 * 0 means finish has not been called; a positive value is the millisecond time of the call.
	 */
	private long finishedAt;

	public GlibLoadingScreen(int accent, int background, float fadeSeconds, float dotsPerSecond) {
		this.accent = accent;
		this.background = background;
		this.fadeSeconds = fadeSeconds;
		this.dotsPerSecond = dotsPerSecond;
	}

	/**
	 * Also restarts after a finish, because finishedAt is cleared.
	 */
	public void start(String message, float dotsPerSecond) {
		this.message = message;
		this.dotsPerSecond = dotsPerSecond;
		this.active = true;
		this.finishedAt = 0L;
	}

	public void finish() {
		// Only the first finish after start counts, so repeated calls don't restart the fade.
		// Before start it does nothing.
		if (active && finishedAt == 0L) {
			finishedAt = class_156.method_658();
		}
	}

	public boolean finished() {
		// With fadeSeconds 0.5, this turns true 500 ms after finish.
		return active && finishedAt > 0L && class_156.method_658() - finishedAt >= (long) (fadeSeconds * 1000f);
	}

	public void cancel() {
		active = false;
		finishedAt = 0L;
	}

	public boolean active() {
		return active;
	}

	public void render(class_332 context, class_327 renderer, GlibRect area) {
		// fade is 1 until finish, then falls in a straight line: 250 ms into a 500 ms fade it is
		// 0.5, and it stops at 0.
		float fade = finishedAt == 0L ? 1f : Math.max(0f, 1f - (class_156.method_658() - finishedAt) / (fadeSeconds * 1000f));
		// Only the background's own alpha byte is scaled, so an alpha of 200 at fade 0.5 becomes
		// 100. The message text is not faded.
		int alpha = Math.round((background >>> 24) * fade) << 24;
		// & binds tighter than |, so the scaled alpha is joined to the background's RGB bits.
		context.method_25294(area.x(), area.y(), area.x() + area.width(), area.y() + area.height(), alpha | background & 0xFFFFFF);
		// Rates below 1 count as 1, so one step lasts at most 1000 ms. At 2 per second the dot
		// count changes every 500 ms, going 0, 1, 2, 3 and back to 0.
		int dots = (int) (class_156.method_658() / (1000f / Math.max(1f, dotsPerSecond))) % 4;
		context.method_27534(renderer, class_2561.method_43470(message + ".".repeat(dots)),
			area.x() + area.width() / 2, area.y() + area.height() / 2 - 4, accent);
	}
}
