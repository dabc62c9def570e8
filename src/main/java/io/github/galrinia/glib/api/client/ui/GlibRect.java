package io.github.galrinia.glib.api.client.ui;

public record GlibRect(int x, int y, int width, int height) {
	/** Right and bottom edges are exclusive, as for widgets. */
	public boolean contains(double px, double py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
