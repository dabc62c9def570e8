// Stand-in for Minecraft's ServerPlayNetworkHandler.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
	public final MinecraftServer field_45012;
	public final class_2535 field_45013;
	public final class_3222 field_14140;

	public class_3244(MinecraftServer server, class_2535 connection, class_3222 player) {
		this.field_45012 = server;
		this.field_45013 = connection;
		this.field_14140 = player;
		connection.listener = payload -> ServerPlayNetworking.receive(player, payload);
	}

	public void method_14364(class_2596<?> packet) {
		field_45013.method_10743(packet);
	}

	/**
	 * Sends no disconnect packet; Minecraft sends one before closing.
	 */
	public void method_10839(class_9812 info) {
		field_45013.method_60924(info);
		field_45012.method_3760().method_14611(field_14140);
	}
}
