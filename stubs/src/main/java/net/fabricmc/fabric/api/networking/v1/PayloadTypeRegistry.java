// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
	private final Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> codecs = new ConcurrentHashMap<>();

	public static PayloadTypeRegistry playS2C() {
		return S2C;
	}

	public static PayloadTypeRegistry playC2S() {
		return C2S;
	}

	/**
	 * Fabric's register returns the registered payload type; this one returns nothing.
	 */
	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
		if (codecs.putIfAbsent(id.id(), codec) != null) {
			throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
		}
	}

	/** Encodes the payload with its codec and decodes the copy that the other side receives. */
	@SuppressWarnings("unchecked")
	public class_8710 transfer(class_8710 payload) {
		var codec = (class_9139<class_9129, class_8710>) codecs.get(payload.method_56479().id());
		if (codec == null) {
			throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered");
		}
		class_9129 buf = new class_9129(Unpooled.buffer());
		codec.encode(buf, payload);
		return codec.decode(buf);
	}
}
