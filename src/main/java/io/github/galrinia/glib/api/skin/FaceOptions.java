package io.github.galrinia.glib.api.skin;

/** How a face is drawn: its size and whether the hat layer goes over it. */
public record FaceOptions(int size, boolean hatLayer) {
	public static FaceOptions ofSize(int size) {
		return new FaceOptions(size, true);
	}
}
