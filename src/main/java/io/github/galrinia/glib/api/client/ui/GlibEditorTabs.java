/*
 * Tracks a fixed list of tabs with two current tabs. selected changes at once on a click or
 * select, while active follows only when progress has climbed from 0 to 1 over several ticks. tick
 * also moves a fractional underline position toward the selected tab's index. renderTabs draws the
 * tab panels from rectangles the caller supplies, plus the sliding underline. renderTransition
 * covers a viewport with an overlay that names the selected tab.
 */
package io.github.galrinia.glib.api.client.ui;

import java.util.List;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Tabs whose selection becomes the active tab when its transition ends. */
public class GlibEditorTabs<T> {
	private final List<T> tabs;
	private final Function<T, String> labels;
	private final int accent;
	private final int line;
	private final float underlineSpeed;
	private float transitionSpeed;
	private T active;
	private T selected;
	/**
	 * A value of 1 means no transition is running. select sets it to 0, and each tick raises it by
	 * transitionSpeed.
	 */
	private float progress = 1f;
	/** The tab index the underline is at; it slides toward the selected tab. */
	private float underline;

	public GlibEditorTabs(List<T> tabs, Function<T, String> labels, T initial, int accent, int line, float underlineSpeed, float transitionSpeed) {
		// Indexes are taken from this copy, so later changes to the caller's list don't move them.
		// List.copyOf also rejects null elements.
		this.tabs = List.copyOf(tabs);
		this.labels = labels;
		this.active = initial;
		this.selected = initial;
		this.accent = accent;
		this.line = line;
		this.underlineSpeed = underlineSpeed;
		// indexOf returns -1 when initial is not in the list, which starts the underline one pitch
		// to the left of the first tab.
		this.underline = this.tabs.indexOf(initial);
		this.transitionSpeed = transitionSpeed;
	}

	/**
	 * Skips the animation: active, selected and the underline all jump to tab at once.
	 */
	public void switchImmediately(T tab) {
		active = tab;
		selected = tab;
		progress = 1f;
		underline = tabs.indexOf(tab);
	}

	/**
	 * Restarts from zero even if tab is already selected or a transition is running. active keeps
	 * its old value until tick completes the transition.
	 */
	public void select(T tab, float speed) {
		selected = tab;
		transitionSpeed = speed;
		progress = 0f;
	}

	public void tick() {
		// Each tick closes underlineSpeed of the remaining gap. Moving from 0 toward index 2 at
		// 0.5, the underline goes to 1, then 1.5, then 1.75, and never lands exactly on 2.
		underline += (tabs.indexOf(selected) - underline) * underlineSpeed;
		if (progress < 1f) {
			// Clamped at 1. With a speed of 0.3, progress goes about 0.3, 0.6, 0.9, then 1, so
			// active switches on the fourth tick. progress only advances while the speed is
			// positive.
			progress = Math.min(1f, progress + transitionSpeed);
			if (progress >= 1f) {
				active = selected;
			}
		}
	}

	public T activeTab() {
		return active;
	}

	public T selectedTab() {
		return selected;
	}

	public boolean transitionActive() {
		return progress < 1f;
	}

	/** A left click on a tab selects it and is consumed. */
	public boolean handleClick(Function<T, GlibRect> rects, double mouseX, double mouseY, int button) {
		// Only button 0, the left button, is handled. Other buttons return false so the caller can
		// pass them on.
		if (button != 0) {
			return false;
		}
		for (T tab : tabs) {
			if (rects.apply(tab).contains(mouseX, mouseY)) {
				// Uses the speed last given to select or to the constructor.
				select(tab, transitionSpeed);
				return true;
			}
		}
		return false;
	}

	public void renderTabs(class_332 context, class_327 renderer, Function<T, GlibRect> rects, int mouseX, int mouseY) {
		for (T tab : tabs) {
			GlibRect rect = rects.apply(tab);
			// The highlight follows selected, not active, so a clicked tab lights up before its
			// transition ends.
			boolean current = tab.equals(selected);
			boolean hovered = rect.contains(mouseX, mouseY);
			GlibUi.drawPanel(context, rect.x(), rect.y(), rect.width(), rect.height(), current || hovered ? 0xF1242E3A : 0xE61A212B, line);
			context.method_27534(renderer, class_2561.method_43470(labels.apply(tab)), rect.x() + rect.width() / 2,
				rect.y() + (rect.height() - 8) / 2, current ? accent : 0xFF98A3B1);
		}
		// Needs at least one tab, because get(0) throws on an empty list.
		GlibRect first = rects.apply(tabs.get(0));
		// Pitch is the x distance from the first tab to the second, and every later tab is taken
		// to follow at that step. With one tab the pitch is 0, so the bar stays under that tab.
		int pitch = tabs.size() > 1 ? rects.apply(tabs.get(1)).x() - first.x() : 0;
		// With the underline at 1.5 and tabs 60 apart, the bar starts 90 pixels to the right of
		// the first tab.
		int x = first.x() + Math.round(underline * pitch);
		// A 2-pixel bar as wide as the first tab, along the bottom edge of the tabs.
		context.method_25294(x, first.y() + first.height() - 2, x + first.width(), first.y() + first.height(), accent);
	}

	public void renderTransition(class_332 context, class_327 renderer, GlibRect viewport, String prefix) {
		context.method_25294(viewport.x(), viewport.y(), viewport.x() + viewport.width(), viewport.y() + viewport.height(), 0xE010151D);
		// The -4 centres 8-pixel text vertically in the viewport.
		context.method_27534(renderer, class_2561.method_43470(prefix + labels.apply(selected)), viewport.x() + viewport.width() / 2,
			viewport.y() + viewport.height() / 2 - 4, accent);
	}

	public interface Labelled {
		String label();
	}
}
