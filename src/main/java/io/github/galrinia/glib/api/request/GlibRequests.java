/*
 * Server-side dispatch table that maps a request type string to a handler. For each incoming
 * payload, it calls the handler registered for that type with the server, the sending player and
 * the payload's data string.
 */
package io.github.galrinia.glib.api.request;

import io.github.galrinia.glib.network.GlibRequestPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class GlibRequests {
	/**
	 * A concurrent map, so registration and lookup can run on different threads. There is one
	 * handler per type, and a later registration replaces an earlier one.
	 */
	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

	private GlibRequests() {
	}

	public static void register(String type, Handler handler) {
		HANDLERS.put(type, handler);
	}

	public static void handle(MinecraftServer server, class_3222 player, GlibRequestPayload payload) {
		Handler handler = HANDLERS.get(payload.type());
		// Payloads of an unregistered type are ignored without any message.
		if (handler != null) {
			handler.handle(server, player, payload.data());
		}
	}

	@FunctionalInterface
	public interface Handler {
		void handle(MinecraftServer server, class_3222 player, String data);
	}
}
