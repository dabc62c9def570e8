/*
 * Chat panel for one conversation, either a direct chat or, through the package constructor, a
 * group. History loading, sending and event matching are supplied as functions and an event key.
 * On first build it subscribes to live events and loads the history. Messages are plain "sender:
 * body" strings drawn bottom-up in a scrollable viewport, and the subscription is closed when the
 * screen is removed.
 */
package io.github.galrinia.glib.client.social;

import com.google.gson.JsonObject;

import io.github.galrinia.glib.api.client.ui.GlibRect;
import io.github.galrinia.glib.api.client.ui.GlibScrollableRegion;
import io.github.galrinia.glib.api.client.ui.GlibSearchField;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class GlibChatScreen extends SocialPanelScreen {
	private final UUID conversation;
	/**
	 * The event field that holds this conversation's id: senderUuid for direct chats and groupId
	 * for groups.
	 */
	private final String eventKey;
	private final Supplier<CompletableFuture<List<String>>> history;
	private final Function<String, CompletableFuture<String>> send;
	private final List<String> messages = new ArrayList<>();
	private final GlibScrollableRegion scroll = new GlibScrollableRegion().scrollStep(11);
	private GlibSearchField input;
	private AutoCloseable subscription;

	public GlibChatScreen(class_437 parent, SocialModels.Player friend) {
		this(parent, "Chat with " + friend.username(), friend.playerUuid(), "senderUuid",
			() -> GlibSocialClient.INSTANCE.messages(friend.playerUuid()).thenApply(list -> list.stream().map(m -> line(m.senderUsernameAtSend(), m.body())).toList()),
			body -> GlibSocialClient.INSTANCE.sendMessage(friend.playerUuid(), body).thenApply(m -> line(m.senderUsernameAtSend(), m.body())));
	}

	GlibChatScreen(class_437 parent, String title, UUID conversation, String eventKey,
				   Supplier<CompletableFuture<List<String>>> history, Function<String, CompletableFuture<String>> send) {
		super(parent, title);
		this.conversation = conversation;
		this.eventKey = eventKey;
		this.history = history;
		this.send = send;
	}

	static String line(String sender, String body) {
		return sender + ": " + body;
	}

	/** Whether a message event belongs to this conversation. */
	boolean shows(JsonObject data) {
		// A direct chat requires the event to have no groupId, so group messages from the same
		// sender don't show here. For a group, the key check already requires groupId to be
		// present.
		return data.has(eventKey) && data.get(eventKey).getAsString().equals(conversation.toString())
			&& data.has("groupId") == eventKey.equals("groupId");
	}

	@Override
	void build() {
		input = field(field_22790 - 56, "Message");
		input.method_1880(256);
		button(left() + 310, field_22790 - 56, 90, "Send", ACCENT, this::sendTyped);
		if (eventKey.equals("senderUuid")) {
			// Block appears only in direct chats. On success, method_25419 is called.
			button(left() + 310, 16, 90, "Block", DANGER, () -> run(GlibSocialClient.INSTANCE.block(conversation), ignored -> method_25419()));
		}
		// build can run more than once, and this null check limits the screen to one subscription
		// and one history load.
		if (subscription == null) {
			subscription = GlibSocialClient.INSTANCE.listen(event -> {
				// Any event type ending in "message" is accepted when shows() matches it.
				if (event.type().endsWith("message") && shows(event.data())) {
					messages.add(line(event.data().get("senderUsernameAtSend").getAsString(), event.data().get("body").getAsString()));
				}
			});
			// History is inserted at index 0, so live messages that arrived while it loaded stay
			// after it.
			run(history.get(), loaded -> messages.addAll(0, loaded));
		}
	}

	private void sendTyped() {
		// Blank input sends nothing. The field is cleared at once, and the server's reply is added
		// only when its future completes.
		String body = input.method_1882().trim();
		if (!body.isEmpty()) {
			input.method_1852("");
			run(send.apply(body), messages::add);
		}
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Enter sends even when the field has no focus, and the key is not passed on.
		if (keyCode == GLFW.GLFW_KEY_ENTER) {
			sendTyped();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	private GlibRect viewport() {
		// 400 pixels wide, from y 44 down to 66 pixels above the bottom.
		return new GlibRect(left(), 44, 400, field_22790 - 110);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// The sign is flipped because the region subtracts step times the sign of the amount.
		// Wheel-up gives a positive amount, so flipping it raises the offset, which moves lines
		// down and shows older ones.
		return scroll.handleMouseScrolled(viewport(), messages.size() * 11, mouseX, mouseY, -verticalAmount);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		GlibRect viewport = viewport();
		for (int i = 0; i < messages.size(); i++) {
			// The newest message ends at the viewport bottom. With 3 messages and no scroll, the
			// last is drawn 11 pixels above the bottom and the first 33 pixels above.
			int y = viewport.y() + viewport.height() - (messages.size() - i) * 11 + scroll.scrollOffset();
			// Only lines that fit wholly inside the viewport are drawn; partly visible lines are
			// skipped, not clipped.
			if (y >= viewport.y() && y + 11 <= viewport.y() + viewport.height()) {
				context.method_27535(field_22793, class_2561.method_43470(messages.get(i)), left(), y, 0xFFE0E6EE);
			}
		}
	}

	@Override
	public void method_25432() {
		// try-with-resources closes the old subscription after the field is cleared, and it skips
		// a null resource.
		try (AutoCloseable closing = subscription) {
			subscription = null;
		} catch (Exception ignored) {
			// The listener is dropped either way.
		}
	}
}
