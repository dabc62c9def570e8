/*
 * Turns friend and chat events into short text toasts and draws the newest few at the top right.
 * init() adds one listener to GlibSocialClient that pushes a toast onto the shared deque. render()
 * drops toasts older than 5000 by class_156.method_658() and draws at most three, newest first.
 */
package io.github.galrinia.glib.client.social;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class GlibSocialNotifications {
	/**
	 * The newest toast sits at the head; the listener and render() both work on this deque.
	 */
	private static final Deque<Toast> TOASTS = new ArrayDeque<>();

	private GlibSocialNotifications() {
	}

	/**
	 * Each call adds another listener and discards its handle, so calling this twice shows every
	 * toast twice.
	 */
	public static void init() {
		GlibSocialClient.INSTANCE.listen(event -> {
			JsonObject data = event.data();
			String text = switch (event.type()) {
				case "friend.request" -> name(data.getAsJsonObject("player")) + " sent you a friend request";
				case "friend.accepted" -> "You are now friends with " + name(data.getAsJsonObject("player"));
				// No toast for a chat the player is looking at.
				case "message", "group.message" -> class_310.method_1551().field_1755 instanceof GlibChatScreen chat
					&& chat.shows(data) ? null : data.get("senderUsernameAtSend").getAsString() + ": " + data.get("body").getAsString();
				default -> null;
			};
			if (text != null) {
				TOASTS.addFirst(new Toast(text, class_156.method_658()));
			}
		});
	}

	private static String name(JsonObject player) {
		return player.get("username").getAsString();
	}

	public static void render(class_332 context, class_9779 tickCounter) {
		// Expired toasts are removed every frame, before drawing.
		TOASTS.removeIf(toast -> class_156.method_658() - toast.shownAt() > 5000L);
		class_310 client = class_310.method_1551();
		int y = 8;
		// Only the three newest are drawn; older ones wait unseen until they expire.
		for (Toast toast : TOASTS.stream().limit(3).toList()) {
			String text = client.field_1772.method_27523(toast.text(), 200);
			// Text is right-aligned 8 pixels from the edge, and rows sit at y 8, 22 and 36.
			context.method_51433(client.field_1772, text, context.method_51421() - client.field_1772.method_1727(text) - 8, y, 0xFFE0E6EE, true);
			y += 14;
		}
	}

	private record Toast(String text, long shownAt) {
	}
}
