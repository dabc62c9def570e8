// Stand-in for Minecraft's ClickableWidget.
package net.minecraft;

public abstract class class_339 {
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	private int x;
	private int y;
	private final int width;
	private final int height;
	private class_2561 message;
	private boolean hovered;
	private boolean focused;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int method_46426() { return x; }

	public int method_46427() { return y; }

	public void method_46419(int y) { this.y = y; }

	public int method_25368() { return width; }

	public int method_25364() { return height; }

	public class_2561 method_25369() { return message; }

	public void method_25355(class_2561 message) { this.message = message; }

	public boolean method_49606() { return hovered; }

	public boolean method_25370() { return focused; }

	public void method_25365(boolean focused) { this.focused = focused; }

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (field_22764) {
			hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
			method_48579(context, mouseX, mouseY, delta);
		}
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (field_22763 && field_22764 && button == 0 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
			method_25348(mouseX, mouseY);
			return true;
		}
		return false;
	}

	public void method_25348(double mouseX, double mouseY) {
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

	public boolean method_25400(char chr, int modifiers) { return false; }

	protected abstract void method_47399(class_6382 builder);

	/**
	 * The game narrates a title and usage hints, while this stub records only the message's plain
	 * string.
	 */
	protected void method_37021(class_6382 builder) {
		builder.method_37034(message);
	}
}
