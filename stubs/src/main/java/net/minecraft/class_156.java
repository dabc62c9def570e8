// Stand-in for Minecraft's Util: the measuring clock, whose source can be swapped as in the game.
package net.minecraft;

import java.util.function.LongSupplier;

public final class class_156 {
	public static LongSupplier field_1128 = System::nanoTime;

	private class_156() {
	}

	public static long method_658() { return field_1128.getAsLong() / 1_000_000L; }
}
