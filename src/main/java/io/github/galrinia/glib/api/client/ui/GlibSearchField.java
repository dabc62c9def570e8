/*
 * A text field that first paints a dark panel behind itself, outlined in green while focused and
 * dimly otherwise. The base field then draws its text on top.
 */
package io.github.galrinia.glib.api.client.ui;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/** A text field drawn on a G'Lib panel. */
public class GlibSearchField extends class_342 {
	public GlibSearchField(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
		super(renderer, x, y, width, height, message);
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		GlibUi.drawPanel(context, method_46426(), method_46427(), method_25368(), method_25364(), 0xE61A212B,
			method_25370() ? 0xFF4CDB8A : 0x70424C5B);
		super.method_48579(context, mouseX, mouseY, delta);
	}
}
