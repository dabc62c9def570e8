/*
 * Carries a request type and a data string, written and read in that order, under the id
 * glib:request. ServerJobsTest sends ("ping", "42") and sees the handler registered for "ping"
 * receive "42" along with the sending player, while an unregistered type runs nothing.
 */
package io.github.galrinia.glib.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record GlibRequestPayload(String type, String data) implements class_8710 {
	public static final class_8710.class_9154<GlibRequestPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("glib", "request"));
	public static final class_9139<class_9129, GlibRequestPayload> CODEC = class_9139.method_56438(
		(payload, buf) -> buf.method_10814(payload.type).method_10814(payload.data),
		buf -> new GlibRequestPayload(buf.method_19772(), buf.method_19772()));

	@Override
	public class_8710.class_9154<GlibRequestPayload> method_56479() {
		return ID;
	}
}
