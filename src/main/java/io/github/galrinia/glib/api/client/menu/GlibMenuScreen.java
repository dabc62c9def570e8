/*
 * Lists the registered menu entries as a centred column of accent-coloured buttons on a dark
 * panel. Each button opens its entry's screen with this menu as that screen's parent. Closing this
 * screen shows the screen it was opened from.
 */
package io.github.galrinia.glib.api.client.menu;

import io.github.galrinia.glib.api.client.ui.GlibButton;
import io.github.galrinia.glib.api.client.ui.GlibUi;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class GlibMenuScreen extends class_437 {
	private final class_437 parent;

	public GlibMenuScreen(class_437 parent) {
		super(class_2561.method_43470("G'Lib"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		List<GlibMenuEntry> entries = GlibMenuRegistry.entries();
		// Each button takes 26 pixels, so n entries span 26n pixels and start 13n above the
		// middle. With 4 entries on a 240-high screen, the first button is at y 68.
		int y = field_22790 / 2 - entries.size() * 13;
		for (GlibMenuEntry entry : entries) {
			method_37063(new GlibButton(field_22789 / 2 - 80, y, 160, 22, entry.label(), entry.accentColor(),
				() -> field_22787.method_1507(entry.screenFactory().create(this))));
			y += 26;
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		GlibUi.drawPanel(context, field_22789 / 2 - 100, 20, 200, field_22790 - 40, 0xF410151D, 0x70424C5B);
		context.method_27534(field_22793, method_25440(), field_22789 / 2, 30, -1);
		// When no entries are registered, method_25426 adds no children, so this list is empty and
		// the placeholder is drawn.
		if (method_25396().isEmpty()) {
			context.method_27534(field_22793, class_2561.method_43470("No mods have added menu entries."), field_22789 / 2, field_22790 / 2, 0xFF98A3B1);
		}
		// The panel and title are drawn before super so that the buttons render on top of them.
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public void method_25419() {
		// parent is null when the keybind opened the menu, and setting a null screen leaves no
		// screen open.
		field_22787.method_1507(parent);
	}
}
