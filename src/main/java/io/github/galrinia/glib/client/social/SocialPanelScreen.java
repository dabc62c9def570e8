/*
 * Base for the list-style social screens. A subclass implements build(), which adds text rows with
 * buttons through row() and input fields through field(); each init clears the rows and runs
 * build() again, so the text and the widgets stay in step. run() ties an async client call to the
 * screen and reports failures in the status line. The layout is a 400-wide column centred on the
 * screen, with rows 24 pixels apart starting at y 70.
 */
package io.github.galrinia.glib.client.social;

import io.github.galrinia.glib.api.client.ui.GlibButton;
import io.github.galrinia.glib.api.client.ui.GlibSearchField;
import io.github.galrinia.glib.api.client.ui.GlibUi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

abstract class SocialPanelScreen extends class_437 implements GlibSocialFeatureScreen {
	static final int ACCENT = GlibSocialScreen.ACCENT;
	static final int DANGER = GlibSocialScreen.DANGER;
	/**
	 * Where both closing and glibSocialParent() lead.
	 */
	protected final class_437 parent;
	/**
	 * A row's index in this list is its position for rowY(), and row() relies on that when placing
	 * its button.
	 */
	protected final List<String> rows = new ArrayList<>();
	/**
	 * Drawn at the bottom; init does not clear it, so a message survives reinit().
	 */
	protected String status = "";

	SocialPanelScreen(class_437 parent, String title) {
		super(class_2561.method_43470(title));
		this.parent = parent;
	}

	@Override
	public class_437 glibSocialParent() {
		return parent;
	}

	@Override
	public void method_25419() {
		field_22787.method_1507(parent);
	}

	int left() {
		// For a width of 854 the column starts at x 227.
		return field_22789 / 2 - 200;
	}

	int rowY(int index) {
		// Index 0 is at y 70 and index 2 at y 118.
		return 70 + index * 24;
	}

	GlibButton button(int x, int y, int width, String label, int accent, Runnable action) {
		return method_37063(new GlibButton(x, y, width, 20, class_2561.method_43470(label), accent, action));
	}

	/** A row of text with its button at the right. */
	GlibButton row(String text, String label, int accent, Runnable action) {
		rows.add(text);
		// The button sits 6 pixels above the text line, so for the third row the text is at y 118
		// and the button at y 112.
		return button(left() + 310, rowY(rows.size() - 1) - 6, 90, label, accent, action);
	}

	GlibSearchField field(int y, String placeholder) {
		GlibSearchField field = method_37063(new GlibSearchField(field_22793, left(), y, 300, 20, class_2561.method_43470(placeholder)));
		field.method_47404(class_2561.method_43470(placeholder));
		// Each call passes the new field to method_25395, so when several fields are built the
		// last one is the one passed there.
		method_25395(field);
		return field;
	}

	/** A failed call shows in the status line; a result reaches onSuccess on the client thread while this screen is open. */
	<T> void run(CompletableFuture<T> call, Consumer<T> onSuccess) {
		call.whenComplete((result, error) -> field_22787.execute(() -> {
			// A result that arrives after the player has left this screen is dropped, neither
			// setting status nor reaching onSuccess.
			if (field_22787.field_1755 == this) {
				if (error != null) {
					status = SocialScreenSupport.message(error);
				} else {
					onSuccess.accept(result);
				}
			}
		}));
	}

	/** Rebuilds the widgets, as after a resize. */
	void reinit() {
		// Re-running method_25423 at the current size calls method_25426, which rebuilds
		// everything through build().
		method_25423(field_22787, field_22789, field_22790);
	}

	/** Each init rebuilds the rows with the widgets. */
	@Override
	protected final void method_25426() {
		// Without the clear, every re-init would append a second copy of each row; the method is
		// final so subclasses cannot skip it.
		rows.clear();
		build();
	}

	abstract void build();

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The panel extends 16 pixels past the 400-wide column on each side, giving 432.
		GlibUi.drawPanel(context, left() - 16, 10, 432, field_22790 - 20, GlibSocialScreen.PANEL, GlibSocialScreen.LINE);
		context.method_27535(field_22793, method_25440(), left(), 20, -1);
		for (int i = 0; i < rows.size(); i++) {
			context.method_27535(field_22793, class_2561.method_43470(rows.get(i)), left(), rowY(i), 0xFFE0E6EE);
		}
		context.method_27535(field_22793, class_2561.method_43470(status), left(), field_22790 - 26, GlibSocialScreen.MUTED);
		// Widgets are drawn last, over the panel and the text.
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
