// Stand-in for Minecraft's PressableWidget: pressed by a click, Enter or Space.
package net.minecraft;

public abstract class class_4264 extends class_339 {
	protected class_4264(int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public abstract void method_25306();

	@Override
	public void method_25348(double mouseX, double mouseY) {
		method_25306();
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Unlike this stub, the game also requires visibility, accepts keypad Enter and plays a
		// click sound.
		if (field_22763 && (keyCode == 257 || keyCode == 32)) {
			method_25306();
			return true;
		}
		return false;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + method_25368() / 2, method_46427() + (method_25364() - 8) / 2, -1);
	}
}
