// Stand-in for Minecraft's TextFieldWidget.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
	private final class_327 renderer;
	private String text = "";
	private int maxLength = 32;
	private class_2561 placeholder;
	private Consumer<String> changedListener;

	public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
		this.renderer = renderer;
	}

	public String method_1882() { return text; }

	public void method_1880(int maxLength) { this.maxLength = maxLength; }

	public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

	public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (changedListener != null) {
			changedListener.accept(this.text);
		}
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		// The game also requires focus and filters out invalid characters, while this stub checks
		// only field_22763 and the length.
		if (!field_22763 || text.length() >= maxLength) {
			return false;
		}
		method_1852(text + chr);
		return true;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// The game deletes at the cursor, while this cursorless stub always drops the last
		// character.
		if (field_22763 && keyCode == 259 && !text.isEmpty()) {
			method_1852(text.substring(0, text.length() - 1));
			return true;
		}
		return false;
	}

	@Override
	public void method_25348(double mouseX, double mouseY) {
		method_25365(true);
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		String shown = text.isEmpty() && placeholder != null ? placeholder.getString() : text;
		context.method_51433(renderer, shown, method_46426() + 4, method_46427() + (method_25364() - 8) / 2, -1, true);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		method_37021(builder);
	}
}
