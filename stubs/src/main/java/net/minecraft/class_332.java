// Stand-in for Minecraft's DrawContext: no pixels; it keeps the text and textures drawn, with positions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final List<Drawn> drawn = new ArrayList<>();
	private final int width;
	private final int height;

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() { return width; }

	public int method_51443() { return height; }

	/** A fill has no text to keep. */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
		drawn.add(new Drawn(text, x, y, color));
		return x + renderer.method_1727(text);
	}

	public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		return method_51433(renderer, text.getString(), x, y, color, true);
	}

	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		method_27535(renderer, text, centerX - renderer.method_1727(text.getString()) / 2, y, color);
	}

	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
		drawn.add(new Drawn(texture + "@" + (int) u + "," + (int) v, x, y, -1));
	}

	/** The text drawn, one line per piece, in drawing order. */
	public String text() {
		return String.join("\n", drawn.stream().map(Drawn::text).toList());
	}

	public record Drawn(String text, int x, int y, int color) {
	}
}
