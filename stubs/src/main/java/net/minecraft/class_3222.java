// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1297 {
	public final MinecraftServer field_13995;
	public class_3244 field_13987;
	public final List<class_2561> messages = new CopyOnWriteArrayList<>();
	private final GameProfile profile;
	private class_3218 world;
	private class_1934 gameMode = class_1934.field_9215;
	private double x, y, z;
	private float yaw, pitch;
	private boolean invulnerable;

	public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_8791 options) {
		this.field_13995 = server;
		this.world = world;
		this.profile = profile;
	}

	public UUID method_5667() {
		return profile.getId();
	}

	public GameProfile method_7334() {
		return profile;
	}

	public class_3218 method_51469() {
		return world;
	}

	public void method_5808(double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		method_5808(x, y, z, yaw, pitch);
	}

	/**
	 * Head yaw, body yaw and yaw share one field, each overwriting it; Minecraft keeps them apart.
	 */
	public void method_5847(float headYaw) {
		this.yaw = headYaw;
	}

	public void method_5636(float bodyYaw) {
		this.yaw = bodyYaw;
	}

	public void method_5684(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean method_7336(class_1934 gameMode) {
		boolean changed = this.gameMode != gameMode;
		this.gameMode = gameMode;
		return changed;
	}

	public class_2168 method_5671() {
		return new class_2168(field_13995, this, field_13995.method_3835(profile));
	}

	public class_243 method_19538() {
		return new class_243(x, y, z);
	}

	public class_241 method_5802() {
		return new class_241(pitch, yaw);
	}

	/**
	 * Ignores overlay; Minecraft shows overlay messages in the action bar.
	 */
	public void method_7353(class_2561 message, boolean overlay) {
		messages.add(message);
	}
}
