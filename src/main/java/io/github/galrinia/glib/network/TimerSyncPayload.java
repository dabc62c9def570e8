/*
 * Encodes the countdown as its label followed by its second count under the id glib:timer_sync; in
 * ClientJobsTest a "Round" label with 90 appears on the HUD as "Round 1:30", and 0 removes it.
 */
package io.github.galrinia.glib.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Shows a labelled countdown on the client's HUD; seconds of 0 or less clears it. */
public record TimerSyncPayload(String label, int seconds) implements class_8710 {
	public static final class_8710.class_9154<TimerSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("glib", "timer_sync"));
	public static final class_9139<class_9129, TimerSyncPayload> CODEC = class_9139.method_56438(
		(payload, buf) -> buf.method_10814(payload.label).method_10804(payload.seconds),
		buf -> new TimerSyncPayload(buf.method_19772(), buf.method_10816()));

	@Override
	public class_8710.class_9154<TimerSyncPayload> method_56479() {
		return ID;
	}
}
