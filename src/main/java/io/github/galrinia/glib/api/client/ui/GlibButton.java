/*
 * A pressable widget that runs the supplied action when pressed and draws itself as a flat panel
 * with a centred label.
 */
package io.github.galrinia.glib.api.client.ui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

/** A flat button whose label and edge take the accent colour. */
public class GlibButton extends class_4264 {
	private final int accent;
	private final Runnable action;

	public GlibButton(int x, int y, int width, int height, class_2561 message, int accent, Runnable action) {
		super(x, y, width, height, message);
		this.accent = accent;
		this.action = action;
	}

	@Override
	public void method_25306() {
		action.run();
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		// A hovered button gets the lighter fill. When field_22763 is false, both the outline and
		// the label use grey instead of the accent.
		GlibUi.drawPanel(context, method_46426(), method_46427(), method_25368(), method_25364(),
			method_49606() ? 0xF1242E3A : 0xE61A212B, field_22763 ? accent : 0xFF687483);
		// The label is treated as 8 pixels tall, so it is placed (height - 8) / 2 down; on a
		// 22-high button that is 7 pixels below the top.
		context.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + method_25368() / 2,
			method_46427() + (method_25364() - 8) / 2, field_22763 ? accent : 0xFF687483);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		// Narration uses only the superclass helper for the message.
		method_37021(builder);
	}
}
