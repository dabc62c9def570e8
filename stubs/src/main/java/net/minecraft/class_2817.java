// Stand-in for Minecraft's CustomPayloadC2SPacket.
package net.minecraft;

import java.util.function.Consumer;

public record class_2817(class_8710 payload) implements class_2596<Consumer<class_8710>> {
	/**
	 * Hands the listener the payload, where Minecraft passes the whole packet.
	 */
	@Override
	public void method_11054(Consumer<class_8710> listener) {
		listener.accept(payload);
	}
}
