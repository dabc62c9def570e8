// Stand-in for Minecraft's UserCache: profiles of players seen, by name.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class class_3312 {
	private final Map<String, GameProfile> byName = new ConcurrentHashMap<>();

	/**
	 * Cached names only; Minecraft may query online too.
	 */
	public Optional<GameProfile> method_14515(String name) {
		return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
	}

	public void method_14508(GameProfile profile) {
		byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
	}
}
