/*
 * Registers a menu key binding with G as the default key and adds it to the keybind HUD. Each call
 * to handle then consumes the queued presses and opens the root menu when no screen is open.
 */
package io.github.galrinia.glib.api.client.menu;

import io.github.galrinia.glib.api.client.GlibKeybindHud;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import org.lwjgl.glfw.GLFW;

public final class GlibMenuKeybind {
	private static class_304 key;

	private GlibMenuKeybind() {
	}

	public static void register() {
		// register must run before handle, because key is null until this assignment.
		key = KeyBindingHelper.registerKeyBinding(new class_304("key.glib.menu", GLFW.GLFW_KEY_G, "key.categories.glib"));
		GlibKeybindHud.register(key, class_2561.method_43471("key.glib.menu"));
	}

	/** Each press opens the menu, unless a screen is already open. */
	public static void handle(class_310 client) {
		// The loop takes every press queued since the last call. Presses made while a screen is
		// open are dropped rather than saved, and so are any extra presses after the first one
		// opens the menu.
		while (key.method_1436()) {
			if (client.field_1755 == null) {
				client.method_1507(GlibMenuRegistry.rootScreen(null));
			}
		}
	}
}
