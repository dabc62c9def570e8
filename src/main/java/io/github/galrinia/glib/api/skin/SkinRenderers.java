package io.github.galrinia.glib.api.skin;

import com.mojang.authlib.GameProfile;

import io.github.galrinia.glib.client.DynamicSkinTextures;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class SkinRenderers {
	private SkinRenderers() {
	}

	/** False when the client has no skin for the player, so the caller draws its own tile. */
	public static boolean drawPlayerFace(class_332 context, GameProfile profile, FaceOptions options, int x, int y, int size) {
		class_2960 texture = DynamicSkinTextures.textureId(profile.getId());
		if (texture == null) {
			return false;
		}
		context.method_25293(texture, x, y, size, size, 8, 8, 8, 8, 64, 64);
		if (options.hatLayer()) {
			context.method_25293(texture, x, y, size, size, 40, 8, 8, 8, 64, 64);
		}
		return true;
	}
}
