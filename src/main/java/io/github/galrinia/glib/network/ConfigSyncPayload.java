/*
 * Carries a string-to-string map to the client under the id glib:config_sync. The codec writes the
 * entry count and then each key and value; reading builds a LinkedHashMap, so entries arrive in
 * the order they were written, as the HUD test shows with Mode before Map.
 */
package io.github.galrinia.glib.network;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ConfigSyncPayload(Map<String, String> values) implements class_8710 {
	public static final class_8710.class_9154<ConfigSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("glib", "config_sync"));
	public static final class_9139<class_9129, ConfigSyncPayload> CODEC = class_9139.method_56438(
		(payload, buf) -> {
			buf.method_10804(payload.values.size());
			payload.values.forEach((key, value) -> buf.method_10814(key).method_10814(value));
		},
		buf -> {
			Map<String, String> values = new LinkedHashMap<>();
			// A count of zero reads no entries and gives an empty map; a repeated key keeps its
			// last value.
			for (int count = buf.method_10816(); count > 0; count--) {
				values.put(buf.method_19772(), buf.method_19772());
			}
			return new ConfigSyncPayload(values);
		});

	@Override
	public class_8710.class_9154<ConfigSyncPayload> method_56479() {
		return ID;
	}
}
