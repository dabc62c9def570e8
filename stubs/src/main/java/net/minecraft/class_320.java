// Stand-in for Minecraft's Session: who is playing.
package net.minecraft;

import java.util.UUID;

public record class_320(String method_1676, UUID method_44717) {
}
