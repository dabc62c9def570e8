package io.github.galrinia.glib.api.client.ui;

import net.minecraft.class_332;

/** A vertical scroll offset for content taller than its viewport. */
public class GlibScrollableRegion {
	private int scrollStep = 20;
	private int scrollOffset;

	public GlibScrollableRegion scrollStep(int step) {
		this.scrollStep = step;
		return this;
	}

	public void reset() {
		scrollOffset = 0;
	}

	public int scrollOffset() {
		return scrollOffset;
	}

	/** Scrolls by whole steps while the mouse is over the viewport, kept within the content. */
	public boolean handleMouseScrolled(GlibRect viewport, int contentHeight, double mouseX, double mouseY, double amount) {
		if (!viewport.contains(mouseX, mouseY) || contentHeight <= viewport.height()) {
			return false;
		}
		int max = contentHeight - viewport.height();
		scrollOffset = Math.max(0, Math.min(max, scrollOffset - (int) Math.signum(amount) * scrollStep));
		return true;
	}

	public void drawScrollbar(class_332 context, GlibRect viewport, int contentHeight, int color) {
		if (contentHeight <= viewport.height()) {
			return;
		}
		int thumb = Math.max(12, viewport.height() * viewport.height() / contentHeight);
		int y = viewport.y() + (viewport.height() - thumb) * scrollOffset / (contentHeight - viewport.height());
		int x = viewport.x() + viewport.width() + 3;
		context.method_25294(x, y, x + 2, y + thumb, color);
	}
}
