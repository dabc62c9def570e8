// Stand-in for Minecraft's MinecraftClient: screen, tasks run on the next tick, session, window.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 implements Executor {
	private static class_310 instance;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final class_320 session;
	private final class_1060 textureManager = new class_1060();
	public final class_327 field_1772 = new class_327();
	public final class_2535 connection = new class_2535(class_2598.field_11942);
	public class_437 field_1755;
	public boolean windowFocused = true;
	public int width = 960;
	public int height = 540;

	public class_310(class_320 session) {
		this.session = session;
		instance = this;
		connection.listener = payload -> execute(() -> ClientPlayNetworking.receive(this, payload));
	}

	public static class_310 method_1551() { return instance; }

	public class_320 method_1548() { return session; }

	public class_1060 method_1531() { return textureManager; }

	public boolean method_1569() { return windowFocused; }

	public void method_1507(class_437 screen) {
		if (field_1755 != null) {
			field_1755.method_25432();
		}
		field_1755 = screen;
		// A null screen is simply cleared; Minecraft shows the title screen when no world is
		// loaded.
		if (screen != null) {
			// Uses the fixed width and height fields; Minecraft passes the window's scaled size.
			screen.method_25423(this, width, height);
		}
	}

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void method_1574() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		if (field_1755 != null) {
			field_1755.method_25393();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** Draws a frame, the HUD then the screen, and returns what was drawn. */
	public class_332 render() {
		class_332 context = new class_332(width, height);
		HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta -> 1f);
		if (field_1755 != null) {
			field_1755.method_25394(context, -1, -1, 1f);
		}
		return context;
	}
}
