// Stand-in for Minecraft's KeyBinding: a named key that counts presses until they are read.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
	public static final List<class_304> ALL = new CopyOnWriteArrayList<>();
	private final String translationKey;
	private final int code;
	public int field_1661;

	public class_304(String translationKey, int code, String category) {
		this.translationKey = translationKey;
		this.code = code;
	}

	public String method_1431() { return translationKey; }

	public boolean method_1436() {
		if (field_1661 == 0) {
			return false;
		}
		field_1661--;
		return true;
	}

	/** Letter and digit keys are named by their character, as GLFW codes them. */
	public class_2561 method_16007() {
		return class_2561.method_43470(Character.isLetterOrDigit(code) ? String.valueOf((char) code) : "Key " + code);
	}
}
