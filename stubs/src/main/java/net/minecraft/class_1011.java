// Stand-in for Minecraft's NativeImage, read from PNG with javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
	private BufferedImage image;

	private class_1011(BufferedImage image) {
		this.image = image;
	}

	public static class_1011 method_49277(byte[] png) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		if (image == null) {
			throw new IOException("Bad PNG");
		}
		return new class_1011(image);
	}

	/**
	 * Only drops the reference here, unlike the game's NativeImage, which frees native pixel
	 * memory.
	 */
	@Override
	public void close() {
		image = null;
	}
}
