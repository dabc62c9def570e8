// Stand-in for Minecraft's Screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	private final class_2561 title;
	private final List<class_339> children = new ArrayList<>();
	private class_339 focused;
	public class_310 field_22787;
	public class_327 field_22793;
	public int field_22789;
	public int field_22790;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	public class_2561 method_25440() { return title; }

	public List<class_339> method_25396() { return List.copyOf(children); }

	public void method_25395(class_339 element) {
		if (focused != null) {
			focused.method_25365(false);
		}
		focused = element;
		if (element != null) {
			element.method_25365(true);
		}
	}

	public final void method_25423(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		children.clear();
		focused = null;
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_339> T method_37063(T widget) {
		children.add(widget);
		return widget;
	}

	protected void method_37066(class_339 widget) {
		children.remove(widget);
	}

	public void method_25393() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
		for (class_339 child : List.copyOf(children)) {
			child.method_25394(context, mouseX, mouseY, delta);
		}
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, field_22789, field_22790, 0x80000000);
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_339 child : List.copyOf(children)) {
			if (child.method_25402(mouseX, mouseY, button)) {
				method_25395(child);
				return true;
			}
		}
		return false;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// The game skips closing when method_25421 returns false and moves focus with Tab and the
		// arrow keys, while this stub closes on every Escape.
		if (keyCode == 256) {
			method_25419();
			return true;
		}
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	public boolean method_25400(char chr, int modifiers) {
		return focused != null && focused.method_25400(chr, modifiers);
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() { return true; }

	public void method_25432() {
	}
}
