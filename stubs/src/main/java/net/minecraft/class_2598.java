// Stand-in for Minecraft's NetworkSide: SERVERBOUND, CLIENTBOUND.
package net.minecraft;

public enum class_2598 {
	field_11941,
	field_11942
}
