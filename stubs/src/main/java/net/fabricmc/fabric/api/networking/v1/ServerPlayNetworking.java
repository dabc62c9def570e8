// Stand-in for Fabric API's ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static void send(class_3222 player, class_8710 payload) {
		player.field_13987.method_14364(new class_2658(PayloadTypeRegistry.playS2C().transfer(payload)));
	}

	/** Called by the player's network handler for each payload its client sent. */
	@SuppressWarnings("unchecked")
	public static void receive(class_3222 player, class_8710 payload) {
		var handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
		if (handler != null) {
			// The handler runs at once on the sending thread; Fabric runs it on the server thread.
			handler.receive(payload, new Context(player));
		}
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	/**
	 * Fabric's context also has responseSender(); this one does not.
	 */
	public record Context(class_3222 player) {
		public MinecraftServer server() {
			return player.field_13995;
		}
	}
}
