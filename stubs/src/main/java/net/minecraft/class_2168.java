// Stand-in for Minecraft's ServerCommandSource; it keeps the feedback and errors sent to it, in order.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
	private final MinecraftServer server;
	private final class_3222 player;
	private final int level;
	public final List<String> output = new CopyOnWriteArrayList<>();

	public class_2168(MinecraftServer server, class_3222 player, int level) {
		this.server = server;
		this.player = player;
		this.level = level;
	}

	@Override
	public boolean method_9259(int level) {
		return this.level >= level;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	public class_3218 method_9225() {
		return player == null ? server.method_30002() : player.method_51469();
	}

	public class_243 method_9222() {
		return player == null ? new class_243(0, 64, 0) : player.method_19538();
	}

	public class_241 method_9210() {
		return player == null ? new class_241(0, 0) : player.method_5802();
	}

	/**
	 * broadcastToOps is ignored and the text is only recorded; Minecraft also relays feedback to
	 * online operators.
	 */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		String text = feedback.get().getString();
		output.add(text);
	}

	public void method_9213(class_2561 error) {
		output.add(error.getString());
	}
}
