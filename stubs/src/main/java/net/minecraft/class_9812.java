// Stand-in for Minecraft's DisconnectionInfo.
package net.minecraft;

public record class_9812(class_2561 reason) {
}
