// Stand-in for Minecraft's PacketCallbacks.
package net.minecraft;

@FunctionalInterface
public interface class_7648 {
	void method_45083();
}
