// Stand-in for Minecraft's CommandRegistryAccess; G'Lib's commands never read it.
package net.minecraft;

public interface class_7157 {
}
