// Stand-in for Minecraft's Entity; here it only holds the removal reasons.
package net.minecraft;

public abstract class class_1297 {
	/** RemovalReason. */
	public enum class_5529 {
		field_26998,
		field_26999,
		field_27001
	}
}
