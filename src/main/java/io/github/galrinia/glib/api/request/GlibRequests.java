package io.github.galrinia.glib.api.request;

import io.github.galrinia.glib.network.GlibRequestPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Server-side handlers for the requests clients send as GlibRequestPayload, by type. */
public final class GlibRequests {
	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

	private GlibRequests() {
	}

	/** Registering a type again replaces its handler. */
	public static void register(String type, Handler handler) {
		HANDLERS.put(type, handler);
	}

	/** A type with no handler is ignored. */
	public static void handle(MinecraftServer server, class_3222 player, GlibRequestPayload payload) {
		Handler handler = HANDLERS.get(payload.type());
		if (handler != null) {
			handler.handle(server, player, payload.data());
		}
	}

	@FunctionalInterface
	public interface Handler {
		void handle(MinecraftServer server, class_3222 player, String data);
	}
}
